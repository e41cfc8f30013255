/*
 * Manages a domain's reverse proxies over REST. list returns the descriptors held by the domain's
 * ResourceServiceDescriptor, or an empty array if it has none. update stores a descriptor, delete
 * removes a proxy by path name, and test first swaps a remote descriptor's directory for
 * RemoteDirectory.NULL_DIRECTORY before asking the management service to test it. Each endpoint
 * checks authentication outside its try block and passes any Throwable from inside to
 * operationException.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.RemoteDirectory;
import com.elrorio.inet.mft.management.descriptors.ResourceServiceDescriptor;
import com.elrorio.inet.mft.resources.RemoteResourceDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestOperationException;
import com.elrorio.util.resources.ResourceDescriptor;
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
import javax.ws.rs.core.Response;

public class ReverseProxyResource extends AbstractResource {

    public ReverseProxyResource(String domainName, ManagementService sms) {
        super(domainName, sms);
    }

    @GET
    @Produces("application/json")
    @ApiOperation(value = "Get reverse proxies", notes = "Obtains domain reverse proxies information.", responseClass = "[Lcom.elrorio.util.resources.ResourceDescriptor ;")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public ResourceDescriptor[] list() {
        // Placed before the try, so an authentication failure propagates unchanged rather than
        // through operationException.
        assertAuthenticated();
        try {
            ResourceServiceDescriptor descriptor = serviceDescriptorOf(ResourceServiceDescriptor.class);
            // Returning an empty array instead of null gives clients a JSON empty list when the
            // domain has no resource service descriptor.
            return (descriptor != null) ? descriptor.getDescriptors() : new ResourceDescriptor[0];
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @PUT
    @Consumes("application/json")
    @ApiOperation(value = "Store reverse proxy", notes = "Stores the reverse proxy.", responseClass = "void")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public void update(@ApiParam(value = "Reverse proxy descriptor", required = true) ResourceDescriptor descriptor) throws RestOperationException {
        assertAuthenticated();
        try {
            // The whole descriptor from the body is passed on with the domain name; this method
            // does no validation of its own before storing.
            managementService.storeReverseProxy(domainName, descriptor);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @DELETE
    @Path("/{proxy-name}")
    @ApiOperation(value = "Delete reverse proxy", notes = "Deletes the reverse proxy.", responseClass = "void")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public void delete(@PathParam("proxy-name") @ApiParam(value = "Reverse proxy name", required = true) String name) throws RestOperationException {
        assertAuthenticated();
        // Both checks run outside the try, so a failure in either propagates as thrown and is not
        // passed to operationException.
        assertRequestValid(name);
        try {
            managementService.deleteReverseProxy(domainName, name);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @POST
    @Path("/{proxy-name}/test")
    @Consumes("application/json")
    @ApiOperation(value = "Test reverse proxy", notes = "Tests the reverse proxy.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public Response test(@ApiParam(value = "Reverse proxy descriptor", required = true) ResourceDescriptor descriptor) throws RestOperationException {
        assertAuthenticated();
        try {
            // Must come before testReverseProxy; it changes the request's descriptor object in
            // place, and that object is only tested here, never stored.
            setupTestDescriptor(descriptor);
            managementService.testReverseProxy(descriptor);
            // Success is a 200 with an empty body; any test failure arrives as an exception and is
            // turned into the error response by operationException.
            return Response.ok().build();
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    // Remote proxies are tested without a real remote directory.
    private void setupTestDescriptor(ResourceDescriptor descriptor) throws ManagementService.ManagerException {
        // instanceof also matches subclasses of RemoteResourceDescriptor; descriptors of any other
        // type reach the test unchanged.
        if (descriptor instanceof RemoteResourceDescriptor) {
            ((RemoteResourceDescriptor) descriptor).setRemoteDirectory(RemoteDirectory.NULL_DIRECTORY);
        }
    }

}
