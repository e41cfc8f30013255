/*
 * Handles email service settings over REST: it reads and writes the service descriptor, sends a
 * test message to a recipient, and tests the ad-hoc database datastore. Each handler delegates to
 * the management service. Every handler calls assertAuthenticated outside the try block and passes
 * any Throwable from the service through operationException. Both test calls take their
 * configuration from the request body, so settings can be tried without calling set first.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.settings;

import com.elrorio.inet.mft.AdHocDbConfiguration;
import com.elrorio.inet.mft.EmailServiceDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.AbstractResource;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestOperationException;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

public class EmailServiceResource extends AbstractResource {


    public EmailServiceResource(ManagementService managementService) {
        super(managementService);
    }

    @GET
    @Path("/configuration")
    @Produces("application/json")
    @ApiOperation(value = "Get email service configuration",
            notes = "Obtains emain service configuration.",
            responseClass = "com.elrorio.inet.mft.EmailServiceDescriptor")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public EmailServiceDescriptor get() throws RestOperationException {
        assertAuthenticated();

        try {
            // The descriptor returned by the service is serialized to JSON as is.
            return managementService.getEmailServiceConfiguration();
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @PUT
    @Path("/configuration")
    @Consumes("application/json")
    @ApiOperation(value = "Set email service configuration",
            notes = "Sets email service configuration.",
            responseClass = "void")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public void set(@ApiParam(value = "Email service configuration", required = true) EmailServiceDescriptor descriptor) throws RestOperationException {
        assertAuthenticated();

        try {
            // The descriptor is passed through unchanged, and no validation happens at this layer.
            managementService.setEmailServiceConfiguration(descriptor);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @POST
    @Path("/test")
    @Consumes("application/json")
    @ApiOperation(value = "Test email service configuration",
            notes = "Tests email service configuration.",
            responseClass = "void")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public void testEmailServer(@ApiParam(value = "Email service configuration", required = true) EmailServiceDescriptor descriptor,
                                @HeaderParam("x-js-recipient") @ApiParam(value = "Recipient", required = true) String recipient) throws RestOperationException {
        assertAuthenticated();
        // The recipient comes from the x-js-recipient header because the body carries the
        // descriptor. It is validated after authentication and before the try block, so an invalid
        // value is rejected by assertRequestValid itself and never reaches the service or
        // operationException.
        assertRequestValid(recipient);

        try {
            // Passes the descriptor from the request rather than reading the stored configuration,
            // together with the header recipient.
            managementService.testEmailServer(descriptor, recipient);
        } catch (Throwable t) {
            throw operationException(t);
        }

    }

    @POST
    @Path("/ad-hoc/test")
    @Consumes("application/json")
    @ApiOperation(value = "Test ad-hoc datastore",
            notes = "Test ad-hoc service DB datastore.",
            responseClass = "void")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public void testAdHocStore(@ApiParam("DB configuration") AdHocDbConfiguration configuration) {
        assertAuthenticated();

        try {
            managementService.testAdHocStore(configuration);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

}
