/*
 * Serves REST endpoints for a domain's trading partners: listing them, storing one, deleting one
 * by name, testing one and sending a file to one. Each endpoint calls assertAuthenticated first.
 * It then works through the inherited managementService with the inherited domainName and passes
 * any Throwable through operationException, so failures reach the client as that exception.
 * Listing is the exception to this pattern: it reads the partners from the domain's
 * TradingPartnerServiceDescriptor instead of calling the management service.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.TradingPartner;
import com.elrorio.inet.mft.TradingPartnerServiceDescriptor;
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
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class TradingPartnerResource extends AbstractResource {

    public TradingPartnerResource(String domainName, ManagementService managementService) {
        super(domainName, managementService);
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get trading partners", notes = "Obtains domain trading partners.", responseClass = "[Lcom.elrorio.inet.mft.TradingPartnerServiceDescriptor;")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    public TradingPartner[] list() {
        assertAuthenticated();
        // assertAuthenticated runs before the try block, so an authentication failure propagates
        // as thrown and is not rewrapped by operationException.
        try {
            TradingPartnerServiceDescriptor descriptor = serviceDescriptorOf(TradingPartnerServiceDescriptor.class);
            // A domain without a trading partner descriptor yields an empty array rather than
            // null, so the client gets an empty JSON array.
            return descriptor != null ? descriptor.getPartners() : new TradingPartner[0];
        } catch (Throwable t) {
            // Any Throwable, including runtime errors from the descriptor lookup, is converted by
            // operationException into the exception thrown to the client.
            throw operationException(t);
        }
    }

    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Store trading partner", notes = "Stores domain trading partner.", responseClass = "void")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    public void update(@ApiParam(value = "Trading partner", required = true) TradingPartner partner) throws RestOperationException {
        assertAuthenticated();
        try {
            // The whole partner object from the JSON body is handed over together with this
            // resource's domain.
            managementService.storeTradingPartner(domainName, partner);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @DELETE
    @Path("/{partner-name}")
    @ApiOperation(value = "Delete trading partner", notes = "Deletes domain trading partner.", responseClass = "void")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    public void delete(@PathParam("partner-name") @ApiParam(value = "Partner name", required = true) String name) throws RestOperationException {
        assertAuthenticated();
        try {
            // Deletion is addressed by the partner-name path segment, whereas update takes the
            // full partner from the body.
            managementService.deleteTradingPartner(domainName, name);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @POST
    @Path("/{partner-name}/test")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Test trading partner", notes = "Tests domain trading partner.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    public Response test(@ApiParam(value = "Trading partner", required = true) TradingPartner partner) throws RestOperationException {
        assertAuthenticated();
        try {
            // testTradingPartner receives only the posted partner, without the domain name. The
            // partner-name path segment is not bound to any parameter in this method.
            managementService.testTradingPartner(partner);
            // Success is an empty 200 response, and failures come back through operationException.
            return Response.ok().build();
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @POST
    @Path("/{partner-name}/send")
    @ApiOperation(value = "Send trading partner file", notes = "Sends domain trading partner file.", responseClass = "void")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    public void sendFile(@PathParam("partner-name") @ApiParam(value = "Partner name", required = true) String name, @ApiParam(value = "File path", required = true) String path) throws RestOperationException {
        assertAuthenticated();
        // sendFile is the only endpoint here that checks its inputs with assertRequestValid. It
        // validates both the path-segment name and the body-supplied file path before calling the
        // management service.
        assertRequestValid(name, path);
        try {
            managementService.sendTradingPartnerFile(domainName, name, path);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

}
