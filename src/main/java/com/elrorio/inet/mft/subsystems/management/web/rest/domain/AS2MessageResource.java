/*
 * Serves one domain's AS2 messages as JSON through the management service: it lists their infos,
 * reads one record by id, deletes a set of ids and resends one message. Every method runs the
 * authentication check first and, where it takes input, the request check next, both outside the
 * try. The management call then runs inside a try whose catch hands any Throwable to
 * operationException, so a failure leaves the same way whatever its source.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.subsystems.as2.AS2MessageInfo;
import com.elrorio.inet.mft.subsystems.as2.AS2MessageRecord;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestOperationException;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/** The AS2 messages of a domain: list, read, delete and resend them. */
public class AS2MessageResource extends AbstractResource {

    /**
     * The domain name is passed to every management call below.
     */
    public AS2MessageResource(String domainName, ManagementService managementService) {
        super(domainName, managementService);
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get AS2 messages", notes = "Obtains domain AS2 messages.", responseClass = "[Lcom.elrorio.inet.mft.subsystems.as2.AS2MessageInfo;")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    public List<AS2MessageInfo> list() throws RestOperationException {
        assertAuthenticated();
        try {
            // The list is returned as the service gives it, and Jackson writes it as a JSON array.
            return managementService.getAs2MessageInfos(domainName);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/{message-id}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get AS2 message", notes = "Obtains the AS2 message.", responseClass = "com.elrorio.inet.mft.subsystems.as2.AS2MessageRecord")
    @ApiErrors({@ApiError(code = 400, reason = "Bad request"), @ApiError(code = 404, reason = "Not found"), @ApiError(code = 500, reason = "Server error")})
    public AS2MessageRecord get(@PathParam("message-id") @ApiParam(value = "Message id", required = true) String messageId) throws RestOperationException {
        assertAuthenticated();
        assertRequestValid(messageId);
        try {
            AS2MessageRecord message = managementService.getAs2Message(domainName, messageId);
            // A missing record becomes a 404 WebApplicationException thrown inside the try, so it
            // too passes through the catch and operationException.
            if (message == null)
                throw new WebApplicationException(Response.Status.NOT_FOUND);
            return message;
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    /**
     * The ids come as a JSON array body; for example, ["a1","a2"] arrives as a two-element
     * String[] that goes to the service in one call.
     */
    @DELETE
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Delete AS2 messages", notes = "Deletes the AS2 messages.", responseClass = "void")
    @ApiErrors({@ApiError(code = 400, reason = "Bad request"), @ApiError(code = 500, reason = "Server error")})
    public void delete(@ApiParam(value = "Message ids", required = true) String[] messageIds) throws RestOperationException {
        assertAuthenticated();
        assertRequestValid(messageIds);
        try {
            managementService.deleteAs2Messages(domainName, messageIds);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    /**
     * A POST to /{message-id}/resend sends that message again, and no body is read.
     */
    @POST
    @Path("/{message-id}/resend")
    @ApiOperation(value = "Resend AS2 message", notes = "Sends the AS2 message again.", responseClass = "void")
    @ApiErrors({@ApiError(code = 400, reason = "Bad request"), @ApiError(code = 500, reason = "Server error")})
    public void resend(@PathParam("message-id") @ApiParam(value = "Message id", required = true) String messageId) throws RestOperationException {
        assertAuthenticated();
        assertRequestValid(messageId);
        try {
            managementService.resendAs2Message(domainName, messageId);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }
}
