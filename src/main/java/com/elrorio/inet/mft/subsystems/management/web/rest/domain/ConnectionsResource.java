/*
 * Exposes one POST endpoint under /close that asks the management service to close a connection in
 * this resource's domain. The connection is identified by the local and remote address and port
 * from the ConnectionStatistics request body, and the scope selector comes from the scope matrix
 * parameter. The authentication and request checks run before the try block, so their failures
 * reach the caller unwrapped, while any failure of the service call is converted by
 * operationException.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.CloseSessionSelector;
import com.elrorio.inet.mft.ConnectionStatistics;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestOperationException;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import javax.ws.rs.MatrixParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;

public class ConnectionsResource extends AbstractResource {

    public ConnectionsResource(String domainId, ManagementService managementService) {
        super(domainId, managementService);
    }

    @POST
    @Path("/close")
    @ApiOperation(value = "Close user connection", notes = "Closes the user connection.", responseClass = "void")
    @ApiErrors(value = @ApiError(code = 500, reason = "Server error"))
    public void closeDomainConnection(@MatrixParam("scope") @ApiParam(value = "Scope", required = true) CloseSessionSelector scope, @ApiParam(value = "Scope", required = true)ConnectionStatistics statistic) throws RestOperationException {
        assertAuthenticated();
        assertRequestValid(statistic.getLocalAddress(), statistic.getRemoteAddress());
        try {
            // The second argument is passed as null, and ports and addresses go in
            // local-then-remote order, each port before its address.
            managementService.closeDomainConnection(domainName, null, statistic.getLocalPort(), statistic.getLocalAddress(), statistic.getRemotePort(), statistic.getRemoteAddress(), scope);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

}
