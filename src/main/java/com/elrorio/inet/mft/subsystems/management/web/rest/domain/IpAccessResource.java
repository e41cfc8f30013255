/*
 * Reads and replaces a domain's IP access rules over REST. Both handlers check authentication and
 * then call the ManagementService for the domain bound at construction. Any failure is turned into
 * the exception returned by operationException.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.security.IPAccessRule;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestOperationException;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Produces;

public class IpAccessResource
extends AbstractResource {
    public IpAccessResource(String domainName, ManagementService managementService) {
        super(domainName, managementService);
    }

    @GET
    @Produces(value={"application/json"})
    @ApiOperation(value="Get access rules", notes="Obtains available access rules.", responseClass="[Lcom.elrorio.inet.mft.security.IPAccessRule;")
    @ApiErrors(value={@ApiError(code=500, reason="Server error")})
    public IPAccessRule[] list() throws RestOperationException {
        this.assertAuthenticated();
        try {
            // The rule array from the management service is returned as is and serialized as JSON.
            return this.managementService.getAccessRules(this.domainName);
        }
        catch (Throwable e) {
            throw this.operationException(e);
        }
    }

    @PUT
    @Consumes(value={"application/json"})
    @ApiOperation(value="Set access rules", notes="Sets available access rules.", responseClass="void")
    @ApiErrors(value={@ApiError(code=500, reason="Server error")})
    public void set(@ApiParam(value="Access rules", required=true) IPAccessRule[] accessRules) throws RestOperationException {
        // Authentication is the only check here; unlike the name-based handlers, no request
        // validation runs before the rules are passed on.
        this.assertAuthenticated();
        try {
            // The rules are passed to the management service exactly as they were deserialized
            // from the request body.
            this.managementService.setAccessRules(this.domainName, accessRules);
        }
        catch (Throwable e) {
            throw this.operationException(e);
        }
    }
}
