/*
 * Reads, replaces and tests the datastore service descriptor over REST. Both get and set find the
 * current descriptor through serviceDescriptorOf with DatastoreServiceDescriptor.class, and set
 * then hands the current and the new descriptor to replaceService. test passes a candidate
 * descriptor straight to the management service without storing it. Each handler authenticates
 * first and converts any failure inside its try block with operationException.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.management.descriptors.DatastoreServiceDescriptor;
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

public class DatastoreResource extends AbstractResource {

    public DatastoreResource(String domainId, ManagementService managementService) {
        super(domainId, managementService);
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get datastore service", notes = "Obtains datastore service descriptor.", responseClass = "com.elrorio.inet.mft.management.descriptors.DatastoreServiceDescriptor")
    @ApiErrors(value = @ApiError(code = 500, reason = "Server error"))
    public DatastoreServiceDescriptor get() {
        assertAuthenticated();
        try {
            return serviceDescriptorOf(DatastoreServiceDescriptor.class);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Set datastore service", notes = "Sets datastore service descriptor.", responseClass = "void")
    @ApiErrors(value = @ApiError(code = 500, reason = "Server error"))
    public void set(@ApiParam(value = "Service descriptor", required = true) DatastoreServiceDescriptor descriptor) {
        assertAuthenticated();
        try {
            // The current descriptor is looked up within this call, so replaceService gets the one
            // in effect at request time alongside the incoming one.
            replaceService(serviceDescriptorOf(DatastoreServiceDescriptor.class), descriptor);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @POST
    @Path("/test")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Test datastore service", notes = "Tests the datastore service.", responseClass = "void")
    @ApiErrors(value = @ApiError(code = 500, reason = "Server error"))
    public void test(@ApiParam(value = "Service descriptor", required = true) DatastoreServiceDescriptor descriptor) throws RestOperationException {
        assertAuthenticated();
        // Unlike set, which passes its body on unchecked, test validates the descriptor before the
        // service call.
        assertRequestValid(descriptor);
        try {
            // Only exercises the descriptor and stores nothing, so a passing test changes no
            // configuration.
            managementService.testDatastoreService(descriptor);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

}
