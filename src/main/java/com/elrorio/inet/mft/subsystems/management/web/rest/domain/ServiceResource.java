/*
 * Exposes the services of one domain as JSON: the list of its service descriptors, plus adding,
 * deleting, starting, stopping and configuring a service, each passed to the management service
 * with the domain name. The write operations take the whole descriptor or configuration as the
 * request body, which Jackson builds before the method runs. A body it can't read therefore never
 * reaches these methods, and RestExceptionMapper answers it with 400. Each method checks
 * authentication, then the body where there is one, and only then calls the service inside a try
 * that hands any failure to operationException.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.management.descriptors.Configuration;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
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
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/** The services of a domain: list, add, delete, start, stop and configure them. */
public class ServiceResource extends AbstractResource {

    public ServiceResource(String domainName, ManagementService managementService) {
        super(domainName, managementService);
    }

    /**
     * Reads the domain descriptor anew on each call and returns its service descriptors as they
     * stand.
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get services", notes = "Obtains domain service descriptors.", responseClass = "[Lcom.elrorio.inet.mft.management.descriptors.ServiceDescriptor;")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    public ServiceDescriptor[] list() throws RestOperationException {
        assertAuthenticated();
        try {
            return domainDescriptor().getServiceDescriptors();
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    /**
     * A POST to the collection adds a service, while a POST to /start or /stop acts on an existing
     * one, so the same body shape serves three different calls.
     */
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Add service", notes = "Adds a service to the domain.", responseClass = "void")
    @ApiErrors({@ApiError(code = 400, reason = "Bad request"), @ApiError(code = 500, reason = "Server error")})
    public void add(@ApiParam(value = "Service descriptor", required = true) ServiceDescriptor descriptor) throws RestOperationException {
        assertAuthenticated();
        assertRequestValid(descriptor);
        try {
            managementService.addService(domainName, descriptor);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    /**
     * DELETE carries the descriptor of the service to remove in its body, not in the path.
     */
    @DELETE
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Delete service", notes = "Deletes a service of the domain.", responseClass = "void")
    @ApiErrors({@ApiError(code = 400, reason = "Bad request"), @ApiError(code = 500, reason = "Server error")})
    public void delete(@ApiParam(value = "Service descriptor", required = true) ServiceDescriptor descriptor) throws RestOperationException {
        assertAuthenticated();
        assertRequestValid(descriptor);
        try {
            managementService.deleteService(domainName, descriptor);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    /**
     * The body names the service to start by its full descriptor, and the domain name comes from
     * this resource.
     */
    @POST
    @Path("/start")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Start service", notes = "Starts a service of the domain.", responseClass = "void")
    @ApiErrors({@ApiError(code = 400, reason = "Bad request"), @ApiError(code = 500, reason = "Server error")})
    public void start(@ApiParam(value = "Service descriptor", required = true) ServiceDescriptor descriptor) throws RestOperationException {
        assertAuthenticated();
        assertRequestValid(descriptor);
        try {
            managementService.startService(domainName, descriptor);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    /**
     * This mirrors start, with the same body and the same checks, but calls stopService.
     */
    @POST
    @Path("/stop")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Stop service", notes = "Stops a service of the domain.", responseClass = "void")
    @ApiErrors({@ApiError(code = 400, reason = "Bad request"), @ApiError(code = 500, reason = "Server error")})
    public void stop(@ApiParam(value = "Service descriptor", required = true) ServiceDescriptor descriptor) throws RestOperationException {
        assertAuthenticated();
        assertRequestValid(descriptor);
        try {
            managementService.stopService(domainName, descriptor);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    /**
     * A PUT to /configuration hands the body configuration to setServiceConfiguration, and only
     * the domain name is passed beside it.
     */
    @PUT
    @Path("/configuration")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Set service configuration", notes = "Sets the configuration of a service of the domain.", responseClass = "void")
    @ApiErrors({@ApiError(code = 400, reason = "Bad request"), @ApiError(code = 500, reason = "Server error")})
    public void configure(@ApiParam(value = "Configuration", required = true) Configuration configuration) throws RestOperationException {
        assertAuthenticated();
        assertRequestValid(configuration);
        try {
            managementService.setServiceConfiguration(domainName, configuration);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }
}
