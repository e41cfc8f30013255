/*
 * Exposes a domain's account templates over REST. Reads come from the templates held by the
 * domain's AccountTemplateServiceDescriptor through the private list(). Stores and deletes go
 * through managementService. When the domain has no such descriptor, list() yields an empty array,
 * so names() returns an empty array and get() answers 404. Every endpoint calls
 * assertAuthenticated before its try, and failures inside the try are passed to
 * operationException.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.management.descriptors.AccountTemplateServiceDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestOperationException;
import com.elrorio.inet.vfs.AccountTemplate;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class AccountTemplateResource extends AbstractResource {

    public AccountTemplateResource(String domainName, ManagementService managementService) {        
        super(domainName, managementService);
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value           = "Get account template names",
        notes           = "Obtains domain account templates information.",
        responseClass   = "[Ljava.lang.String;"
    )
    @ApiErrors({
        @ApiError(code = 400, reason = "Bad request"),
        @ApiError(code = 500, reason = "Server error")
    })    
    public String[] names() {
        assertAuthenticated();
        try {
            AccountTemplate[] templates = list();
            // The names array has the same length and order as the template array.
            String[] names = new String[templates.length];
            for (int i = 0; i < templates.length; i++) {
                names[i] = templates[i].getName();
            }
            return names;
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/{template-name}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value           = "Get account template",
        notes           = "Obtains domain account template.",
        responseClass   = "com.elrorio.inet.vfs.AccountTemplate"
    )
    @ApiErrors({
        @ApiError(code = 400, reason = "Bad request"),
        @ApiError(code = 500, reason = "Server error")
    })
    public AccountTemplate get(
        @ApiParam(
            value       = "Account template name",
            required    = true                
        )        
        @PathParam("template-name") String templateName
    ) {
        assertAuthenticated();
        assertRequestValid(templateName);
        try {
            // This is a linear scan using case-sensitive equals. With duplicate names the first
            // match in descriptor order wins, and a template with a null name would throw
            // NullPointerException here.
            for (AccountTemplate template : list()) {
                if (template.getName().equals(templateName)) {
                    return template;
                }
            }
            // This 404 is thrown inside the try, so it is also caught and handed to
            // operationException like any other failure.
            throw new WebApplicationException(Response.Status.NOT_FOUND);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value           = "Store account template",
        notes           = "Stores the account template.",
        responseClass   = "void"
    )
    @ApiErrors({
        @ApiError(code = 400, reason = "Bad request"),        
        @ApiError(code = 500, reason = "Server error")
    })
    public void update(
        @ApiParam(
            value       = "Account template",
            required    = true                
        )        
        AccountTemplate template
    ) throws RestOperationException {
        assertAuthenticated();
        try {
            // The template in the body is passed straight to storeAccountTemplate; this method
            // does no check for an existing name.
            managementService.storeAccountTemplate(domainName, template);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @DELETE
    @Path("/{template-name}")
    @ApiOperation(
        value           = "Delete account template",
        notes           = "Deletes the account template.",
        responseClass   = "void"
    )
    @ApiErrors({
        @ApiError(code = 400, reason = "Bad request"),
        @ApiError(code = 500, reason = "Server error")
    })
    public void delete(
        @ApiParam(
            value       = "Account template name",
            required    = true                
        )        
        @PathParam("template-name") String templateName            
    ) throws RestOperationException {
        assertAuthenticated();
        assertRequestValid(templateName);
        try {
            // Deletion goes by name only and does not first check that list() contains the
            // template.
            managementService.deleteAccountTemplate(domainName, templateName);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    /**
     * serviceDescriptorOf may return null when the domain has no template service; the empty-array
     * fallback lets callers loop without a null check.
     */
    private AccountTemplate[] list() throws ManagementService.ManagerException {
        AccountTemplateServiceDescriptor descriptor = serviceDescriptorOf(
            AccountTemplateServiceDescriptor.class
        );
        return descriptor != null ? descriptor.getTemplates() : new AccountTemplate[0];
    }

}
