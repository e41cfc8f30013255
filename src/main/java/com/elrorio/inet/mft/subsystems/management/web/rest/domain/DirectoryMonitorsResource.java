/*
 * Exposes one domain's directory monitors over REST, with endpoints to list them, store one from a
 * JSON body, delete one by name and start a run by name. The domain name and management service
 * come in through the constructor, and each method passes that same domain name to the management
 * service, so an instance serves a single domain. Each method checks authentication before any
 * service call, and delete and run also validate the monitor name first. Anything thrown by the
 * service call is converted by operationException and rethrown.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.monitor.DirectoryMonitor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestOperationException;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

public class DirectoryMonitorsResource extends AbstractResource {

    /**
     * Built per request by DomainResource's dir-monitors locator, which has already run
     * assertRequestValid on the domain name.
     */
    public DirectoryMonitorsResource(String domainName, ManagementService managementService) {
        super(domainName, managementService);
    }

    @GET
    @Produces("application/json")
    @ApiOperation(
        value = "Get directory monitors",
        notes = "Obtains domain directory monitors.",
        responseClass = "[Lcom.elrorio.inet.mft.monitor.DirectoryMonitor;"
    )
    @ApiErrors({
        @ApiError(code = 500, reason = "Server error")
    })
    public DirectoryMonitor[] list() {
        // This call sits outside the try, so a failed authentication check propagates as thrown
        // rather than being passed to operationException.
        assertAuthenticated();
        try {
            return managementService.getMonitors(domainName);
        } catch (Throwable e) {
            // Catching Throwable means errors as well as exceptions from the service reach the
            // client through the same conversion.
            throw operationException(e);
        }
    }

    @PUT
    @Consumes("application/json")
    @ApiOperation(
        value = "Store directory monitor",
        notes = "Stores domain directory monitor.",
        responseClass = "void"
    )
    @ApiErrors({
        @ApiError(code = 500, reason = "Server error")
    })
    public void update(@ApiParam(value = "Directory monitor", required = true) DirectoryMonitor monitor)
        throws RestOperationException {
        assertAuthenticated();
        try {
            managementService.storeMonitor(domainName, monitor);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @DELETE
    @ApiOperation(
        value = "Delete directory monitor",
        notes = "Deletes domain directory monitor.",
        responseClass = "void"
    )
    @ApiErrors({
        @ApiError(code = 500, reason = "Server error")
    })
    @Path("/{monitor-name}")
    public void delete(@PathParam("monitor-name")
                       @ApiParam(value = "Monitor name", required = true) String monitorName)
        throws RestOperationException {
        assertAuthenticated();
        // Validates the path segment before the service sees it; like the authentication check, it
        // runs outside the try, so its failure is not converted.
        assertRequestValid(monitorName);
        try {
            managementService.deleteMonitor(domainName, monitorName);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @POST
    @ApiOperation(
        value = "Run directory monitor",
        notes = "Runs directory monitor.",
        responseClass = "void"
    )
    @ApiErrors({
        @ApiError(code = 500, reason = "Server error")
    })
    @Path("/{monitor-name}/run")
    public void run(@PathParam("monitor-name")
                    @ApiParam(value = "Monitor name", required = true) String monitorName)
        throws RestOperationException {
        assertAuthenticated();
        assertRequestValid(monitorName);
        try {
            managementService.runMonitor(domainName, monitorName);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

}
