/*
 * Reads and stores the directory monitor service configuration over REST. get fetches it through
 * the inherited serviceConfigurationOf, keyed by the configuration class, while set writes the
 * body through the management service for this resource's domain. Both handlers authenticate first
 * and turn any failure inside the try into the exception returned by operationException.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.DirectoryMonitorServiceConfiguration;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

public class DirectoryMonitorServiceConfigurationResource extends AbstractResource {

    public DirectoryMonitorServiceConfigurationResource(String domainId, ManagementService managementService) {
        super(domainId, managementService);
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get service configuration", notes = "Obtains directory monitor service configuration.", responseClass = "com.elrorio.inet.mft.DirectoryMonitorServiceConfiguration")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    public DirectoryMonitorServiceConfiguration get() {
        assertAuthenticated();
        try {
            // The class argument selects which configuration type is returned, so the result is
            // typed without a cast here.
            return serviceConfigurationOf(DirectoryMonitorServiceConfiguration.class);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @PUT
    @ApiOperation(value = "Store service  configuration", notes = "Stores directory monitor service configuration.", responseClass = "void")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    public void set(@ApiParam(value = "Service configuration", required = true)DirectoryMonitorServiceConfiguration configuration) {
        assertAuthenticated();
        try {
            // The body is stored without an assertRequestValid check, so it reaches
            // setServiceConfiguration exactly as received.
            managementService.setServiceConfiguration(domainName, configuration);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

}
