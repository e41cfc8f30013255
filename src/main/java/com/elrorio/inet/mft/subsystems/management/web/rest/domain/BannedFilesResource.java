/*
 * Manages a domain's banned-file rules, which are held in an UploadLimitServiceDescriptor. get
 * returns the configured descriptor, or a newly constructed one when none exists, so clients never
 * receive null. set hands the current and new descriptors to replaceService. testRegExpPattern
 * reports, as the plain text true or false, whether RegularExpressionFileOperationRule accepts a
 * pattern.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.RegularExpressionFileOperationRule;
import com.elrorio.inet.mft.UploadLimitServiceDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestOperationException;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class BannedFilesResource extends AbstractResource {

    public BannedFilesResource(String domainName, ManagementService managementService) {
        super(domainName, managementService);
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value           = "Get banned files",
        notes           = "Obtains banned files descriptor.",
        responseClass   = "com.elrorio.inet.mft.UploadLimitServiceDescriptor"
    )
    @ApiErrors({                                                        
        @ApiError(code = 500, reason = "Server error")
    })
    public UploadLimitServiceDescriptor get() throws RestOperationException {
        assertAuthenticated();
        try {
            UploadLimitServiceDescriptor descriptor = serviceDescriptorOf(
                UploadLimitServiceDescriptor.class
            );
            // A missing descriptor is replaced by a default one that is built here and not stored.
            return descriptor != null ? descriptor : new UploadLimitServiceDescriptor();
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value           = "Set banned files",
        notes           = "Sets banned files descriptor.",
        responseClass   = "void"
    )
    @ApiErrors({                                                        
        @ApiError(code = 500, reason = "Server error")
    })
    public void set(
        @ApiParam(
            value       = "Descriptor",
            required    = true                
        )        
        UploadLimitServiceDescriptor newDescriptor
    ) throws RestOperationException {
        assertAuthenticated();
        try {
            // The current descriptor may be null here, since get shows the domain may lack one.
            replaceService(
                serviceDescriptorOf(UploadLimitServiceDescriptor.class), 
                newDescriptor
            );
        } catch (Throwable e) {
            throw operationException(e);
        }
    }    

    @POST
    @Path("/test-pattern")
    @Produces(MediaType.TEXT_PLAIN)
    @ApiOperation(
        value           = "Test pattern",
        notes           = "Test banned files regular expression pattern.",
        responseClass   = "javax.ws.rs.core.Response"
    )
    @ApiErrors({                                                        
        @ApiError(code = 500, reason = "Server error")
    })
    public Response testRegExpPattern(
        @ApiParam(
            value       = "Pattern",
            required    = true                
        )        
        String pattern
    ) {
        assertAuthenticated();
        try {
            // Validity is judged only by whether setPattern throws; the rule object is discarded
            // afterwards.
            RegularExpressionFileOperationRule rule = new RegularExpressionFileOperationRule();
            rule.setPattern(pattern);
            return Response.ok().entity(String.valueOf(true)).build();
        } catch (Throwable e) {
           // Any Throwable, whether from a malformed pattern or anything else, yields a 200
           // response whose body is false rather than an error status. Authentication failures
           // still propagate because assertAuthenticated runs before the try.
           return Response.ok().entity(String.valueOf(false)).build();
        }
    }

}
