/*
 * Exposes a domain's drop zones over REST: listing them, storing a descriptor, deleting or purging
 * a zone by name, and producing a zone's URI. Every handler first checks authentication, and
 * handlers that take a zone name also validate it before doing any work. The work is then done by
 * the ManagementService, or by DropZoneUris, using the domain name bound at construction. Failures
 * inside the handler body are turned into the exception returned by operationException, so clients
 * see one error form.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.DropZoneDescriptor;
import com.elrorio.inet.mft.DropZoneServiceDescriptor;
import com.elrorio.inet.mft.subsystems.dropzone.DropZoneUris;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestOperationException;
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
import javax.ws.rs.core.Response;

public class DropZoneResource
extends AbstractResource {
    /**
     * Both values go to AbstractResource, which keeps them as the domainName and managementService
     * fields that every handler below reads.
     */
    public DropZoneResource(String domainName, ManagementService managementService) {
        super(domainName, managementService);
    }

    @GET
    @Produces(value={"application/json"})
    @ApiOperation(value="Get drop zones", notes="Obtains domain drop zones.", responseClass="[Lcom.elrorio.inet.mft.DropZoneDescriptor;")
    @ApiErrors(value={@ApiError(code=500, reason="Server error")})
    public DropZoneDescriptor[] list() {
        // The check sits outside the try, so whatever it throws reaches the caller directly and is
        // not wrapped by operationException.
        this.assertAuthenticated();
        try {
            DropZoneServiceDescriptor dropZoneServiceDescriptor = this.serviceDescriptorOf(DropZoneServiceDescriptor.class);
            // If the domain has no drop zone service descriptor, an empty array is returned
            // instead of null, so the JSON response is an empty list.
            return dropZoneServiceDescriptor != null ? dropZoneServiceDescriptor.getDescriptors() : new DropZoneDescriptor[]{};
        }
        catch (Throwable e) {
            // Catching Throwable means errors as well as exceptions become the operation
            // exception, which is thrown rather than returned.
            throw this.operationException(e);
        }
    }

    @PUT
    @Consumes(value={"application/json"})
    @ApiOperation(value="Store drop zone", notes="Stores domain drop zone.", responseClass="void")
    @ApiErrors(value={@ApiError(code=500, reason="Server error")})
    public void update(@ApiParam(value="Drop zone descriptor", required=true) DropZoneDescriptor descriptor) throws RestOperationException {
        this.assertAuthenticated();
        try {
            this.managementService.storeDropZone(this.domainName, descriptor);
        }
        catch (Throwable e) {
            throw this.operationException(e);
        }
    }

    @DELETE
    @Path(value="/{zone-name}")
    @ApiOperation(value="Delete drop zone", notes="Deletes domain drop zone.", responseClass="void")
    @ApiErrors(value={@ApiError(code=500, reason="Server error")})
    public void delete(@PathParam(value="zone-name") @ApiParam(value="Zone name", required=true) String zoneName) throws RestOperationException {
        this.assertAuthenticated();
        // The zone name from the path is validated before the delete is attempted, so an invalid
        // name never reaches the management service.
        this.assertRequestValid(new String[]{zoneName});
        try {
            this.managementService.deleteDropZone(this.domainName, zoneName);
        }
        catch (Throwable e) {
            throw this.operationException(e);
        }
    }

    @POST
    @Path(value="/{zone-name}/uri")
    @ApiOperation(value="Drop zone URI", notes="Generates domain drop zone URI.", responseClass="javax.ws.rs.core.Response")
    @ApiErrors(value={@ApiError(code=500, reason="Server error")})
    public Response zoneUriFor(@PathParam(value="zone-name") @ApiParam(value="Zone name", required=true) String zoneName) {
        this.assertAuthenticated();
        this.assertRequestValid(new String[]{zoneName});
        try {
            // The URI is derived from only the domain and zone names; nothing is looked up, so a
            // name with no stored zone still gets a URI.
            URI uri = DropZoneUris.uriOf(this.domainName, zoneName);
            // toASCIIString percent-encodes any non-ASCII characters, and the result is sent as
            // the entity of a 200 response.
            return Response.ok().entity(uri.toASCIIString()).build();
        }
        catch (Exception e) {
            throw this.operationException(e);
        }
    }

    @POST
    @Path(value="/{zone-name}/purge")
    @ApiOperation(value="Purge drop zone", notes="Purges domain drop zone.", responseClass="void")
    @ApiErrors(value={@ApiError(code=500, reason="Server error")})
    public void purge(@PathParam(value="zone-name") @ApiParam(value="Zone name", required=true) String zoneName) throws RestOperationException {
        this.assertAuthenticated();
        this.assertRequestValid(new String[]{zoneName});
        try {
            // The purge is delegated with the same domain and zone pair used by delete; the
            // handler returns nothing on success.
            this.managementService.purgeDropZone(this.domainName, zoneName);
        }
        catch (Throwable e) {
            throw this.operationException(e);
        }
    }
}
