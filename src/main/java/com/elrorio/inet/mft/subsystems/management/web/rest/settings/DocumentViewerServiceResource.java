/*
 * Serves the document viewer settings over REST: it reads and writes the configuration as JSON and
 * offers a plain-text probe of whether the viewer is permitted. Every handler checks
 * authentication first and then asks the server parameters whether DocumentViewerService is an
 * allowed service. That second check throws a WebApplicationException with status FORBIDDEN when
 * it is not. In get and set the check sits inside the try block, so its exception goes through
 * operationException like any service failure. In allowed, every failure becomes the answer false.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.settings;

import com.elrorio.inet.mft.DocumentViewerConfiguration;
import com.elrorio.inet.mft.subsystems.docviewer.DocumentViewerService;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.AbstractResource;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestOperationException;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

public class DocumentViewerServiceResource extends AbstractResource {

    public DocumentViewerServiceResource(ManagementService managementService) {
        super(managementService);
    }

    @GET
    @Path("/configuration")
    @Produces("application/json")
    @ApiOperation(value = "Get document viewer configuration",
            notes = "Obtains document viewer configuration.",
            responseClass = "com.elrorio.inet.mft.DocumentViewerConfiguration")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public DocumentViewerConfiguration get() throws RestOperationException {
        assertAuthenticated();

        try {
            // Checked before reading, so a disallowed viewer exposes no configuration.
            assertServiceAllowed();

            return managementService.getDocumentViewerConfiguration();
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @PUT
    @Path("/configuration")
    @Consumes("application/json")
    @ApiOperation(value = "Set document viewer configuration",
            notes = "Sets document viewer configuration.",
            responseClass = "void")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public void set(@ApiParam(value = "Document viewer configuration", required = true) DocumentViewerConfiguration configuration) throws RestOperationException {
        assertAuthenticated();

        try {
            // Checked before writing, so nothing is passed to the service when the viewer is not
            // permitted.
            assertServiceAllowed();

            managementService.setDocumentViewerConfiguration(configuration);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @GET
    @Path("/allowed")
    @Produces("text/plain")
    @ApiOperation(value = "Check viewer permissions",
            notes = "Check if document viewer allowed.",
            responseClass = "java.lang.Boolean")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public Response allowed() {
        // Sits outside the try, so an unauthenticated caller gets the authentication failure
        // rather than a false answer. The method declares no checked exceptions, so whatever
        // assertAuthenticated throws must be unchecked.
        assertAuthenticated();

        try {
            assertServiceAllowed();

            // Both outcomes use status 200 with the body "true" or "false", so callers must read
            // the text, not the status.
            return Response.ok().entity(String.valueOf(true)).build();
        } catch (Throwable t) {
            // Catches every Throwable, so a failure while reading the server parameters is also
            // reported as false, not only the FORBIDDEN case.
            return Response.ok().entity(String.valueOf(false)).build();
        }
    }

    private void assertServiceAllowed() throws ManagementService.ManagerException {
        // A ManagerException from getServerParameters propagates to the caller, which declares it.
        if (!managementService.getServerParameters().allowsService(DocumentViewerService.class)) {
            throw new WebApplicationException(Response.Status.FORBIDDEN);
        }
    }

}
