/*
 * Manages a domain's web themes over REST: listing them, storing one, deleting one by name and
 * producing the URI for a named theme. Listing reads the domain's WebThemeServiceDescriptor, while
 * store and delete go through ManagementService with the domain name fixed at construction. Every
 * endpoint calls assertAuthenticated first and routes failures through operationException.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.WebTheme;
import com.elrorio.inet.mft.WebThemeServiceDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.webtheme.WebThemeUri;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import java.net.URI;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class UrlBrandingResource extends AbstractResource {

    public UrlBrandingResource(String domainName, ManagementService managementService) {
        super(domainName, managementService);
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get web themes", notes = "Obtains domain web themes.", responseClass = "[Lcom.elrorio.inet.mft.WebTheme;")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public WebTheme[] list() {
        assertAuthenticated();
        try {
            WebThemeServiceDescriptor serviceDescriptor = serviceDescriptorOf(WebThemeServiceDescriptor.class);
            // A domain without a web-theme descriptor yields an empty array rather than null, so
            // clients receive [].
            return serviceDescriptor != null ? serviceDescriptor.getThemes() : new WebTheme[0];
        } catch (Throwable ex) {
            throw operationException(ex);
        }
    }

    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Store web theme", notes = "Stores domain web theme.", responseClass = "void")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public void update(@ApiParam(value = "Web theme", required = true) WebTheme webTheme) {
        assertAuthenticated();
        try {
            // No path segment names the theme here; only the body object and the domain name are
            // passed to storeWebTheme.
            managementService.storeWebTheme(domainName, webTheme);
        } catch (Throwable ex) {
            throw operationException(ex);
        }
    }

    @DELETE
    @Path("/{theme-name}")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Delete web theme", notes = "Deletes domain web theme.", responseClass = "void")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public void delete(@PathParam("theme-name")
                       @ApiParam(value = "Theme name", required = true) String themeName) {
        assertAuthenticated();
        // The theme name is validated before deletion is attempted.
        assertRequestValid(new String[]{themeName});
        try {
            managementService.deleteWebTheme(domainName, themeName);
        } catch (Throwable ex) {
            throw operationException(ex);
        }
    }

    @POST
    @Path("/{theme-name}/uri")
    @ApiOperation(value = "Web theme URI", notes = "Generates domain web theme URI.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public Response themeUriFor(@PathParam("theme-name")
                               @ApiParam(value = "Theme name", required = true) String themeName) {
        assertAuthenticated();
        assertRequestValid(new String[]{themeName});
        try {
            // The URI is built from the domain and theme names alone; no ManagementService call is
            // made here.
            URI uri = WebThemeUri.of(domainName, themeName);
            // Returned as 200 with the URI's ASCII form as the entity, so non-ASCII characters
            // arrive percent-encoded.
            return Response.ok().entity(uri.toASCIIString()).build();
        } catch (Exception ex) {
            throw operationException(ex);
        }
    }
}
