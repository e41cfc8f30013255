/*
 * Manages failover over REST: it reads and writes the failover configuration and runs
 * synchronization in two steps on the same path. A POST starts synchronization with another server
 * and answers 202 Accepted, and a GET reports whether the synchronization has completed. All
 * handlers authenticate before the try block and route any Throwable from the service through
 * operationException.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.settings;

import com.elrorio.inet.mft.management.common.FailoverServiceConfiguration;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.AbstractResource;
import com.elrorio.inet.mft.subsystems.management.web.rest.FailoverSyncParameters;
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
import javax.ws.rs.core.Response;

public class FailoverServiceResource extends AbstractResource {

	public FailoverServiceResource(ManagementService managementService) {
		super(managementService);
	}

	@GET
	@Path("/configuration")
	@Produces("application/json")
	@ApiOperation(value = "Get failover service configuration",
			notes = "Obtains failover service configuration.",
			responseClass = "com.elrorio.inet.mft.management.common.FailoverServiceConfiguration")
	@ApiErrors(value = {
			@ApiError(code = 500, reason = "Server error")
	})
	public FailoverServiceConfiguration get() throws RestOperationException {
		assertAuthenticated();

		try {
			// The configuration object from the service is serialized to JSON unchanged.
			return managementService.getFailoverServiceConfiguration();
		} catch (Throwable t) {
			throw operationException(t);
		}
	}

	@PUT
	@Path("/configuration")
	@Consumes("application/json")
	@ApiOperation(value = "Set failover service configuration",
			notes = "Sets failover service configuration.",
			responseClass = "void")
	@ApiErrors(value = {
			@ApiError(code = 500, reason = "Server error")
	})
	public void set(@ApiParam(value = "Failover service configuration", required = true)
			FailoverServiceConfiguration configuration) throws RestOperationException {
		assertAuthenticated();

		try {
			// The configuration is passed to the service as received, with no checks here.
			managementService.setFailoverServiceConfiguration(configuration);
		} catch (Throwable t) {
			throw operationException(t);
		}
    }

	@POST
	@Path("/sync")
	@Consumes("application/json")
	@ApiOperation(value = "Start failover server synchronization",
		notes = "Starts failover server synchronization.",
		responseClass = "void")
	@ApiErrors(value = {
			@ApiError(code = 500, reason = "Server error")
	})
	public Response syncServerState(@ApiParam(value = "Failover sync parameters", required = true)
		FailoverSyncParameters syncParameters) throws RestOperationException {
		assertAuthenticated();

		try {
			// Unpacks the parameter object field by field into the service call. A null body makes
			// the first field access throw NullPointerException, which the catch converts like any
			// service failure. The argument order must match the service signature: host, port,
			// timeout in milliseconds, username, password, substitutor, forceStart.
			managementService.syncServerState(syncParameters.host, syncParameters.port, syncParameters.timeoutMillis,
					syncParameters.username, syncParameters.password, syncParameters.substitutor,
					syncParameters.forceStart);
			// The 202 status only acknowledges the request, and completion is read through
			// syncServerStateComplete.
			return Response.status(Response.Status.ACCEPTED).build();
		} catch (Throwable t) {
			throw operationException(t);
		}
	}

	@GET
	@Path("/sync")
	@Produces("application/json")
	@ApiOperation(value = "Check failover synchronization completed",
		notes = "Checks if failover server synchronization completed.",
		responseClass = "boolean")
	@ApiErrors(value = {
			@ApiError(code = 500, reason = "Server error")
	})
	public boolean syncServerStateComplete() throws RestOperationException {
		assertAuthenticated();

		try {
			// The boolean from the service is written as the JSON literal true or false.
			return managementService.isFailoverSyncCompleted();
		} catch (Throwable t) {
			throw  operationException(t);
		}
	}

}
