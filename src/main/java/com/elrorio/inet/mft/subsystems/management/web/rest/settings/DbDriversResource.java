/*
 * Exposes the list of available database drivers as a REST resource with a JSON read and a JSON
 * write, both delegating to the shared management service. Each handler checks authentication
 * first, outside the try block, so a failed check propagates unchanged. Any Throwable from the
 * service, including Errors, is passed to operationException, and its result is what the handler
 * throws.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.settings;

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
import javax.ws.rs.Produces;

public class DbDriversResource extends AbstractResource {

    public DbDriversResource(ManagementService managementService) {
        super(managementService);
    }

    @GET
    @Produces("application/json")
    @ApiOperation(value = "Get DB drivers",
            notes = "Obtains available DB drivers list.",
            responseClass = "[Ljava.lang.String;")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public String[] getDbDrivers() throws RestOperationException {
        // Runs before the service is touched, so an unauthenticated request never reaches the
        // driver list.
        assertAuthenticated();

        try {
            // The array returned by the service goes straight to the JSON producer without copying
            // or filtering here.
            return managementService.getDbDrivers();
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @PUT
    @Consumes("application/json")
    @ApiOperation(value = "Set DB drivers",
            notes = "Sets available DB drivers.",
            responseClass = "void")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public void setDbDrivers(@ApiParam(value = "DB drivers", required = true) String[] drivers) throws RestOperationException {
        assertAuthenticated();

        try {
            // The whole array is handed to the service in one call with no check on its entries
            // here, so a null, empty or duplicate-filled array reaches the service unchanged.
            managementService.setDbDrivers(drivers);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

}
