/*
 * Reads and replaces a domain's time access rules, which live in the domain's time access service
 * descriptor rather than in a resource of their own. Reading looks the descriptor up by its class.
 * Writing builds a new descriptor holding the given rules and swaps it in through replaceService,
 * which deletes the found descriptor first and then adds the new one.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.TimeAccessServiceDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestOperationException;
import com.elrorio.inet.mft.subsystems.security.access.TimeAccessRule;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/** The time access rules of a domain, kept in its time access service. */
public class TimeAccessResource extends AbstractResource {

    public TimeAccessResource(String domainName, ManagementService managementService) {
        super(domainName, managementService);
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get time access rules", notes = "Obtains domain time access rules.", responseClass = "[Lcom.elrorio.inet.mft.subsystems.security.access.TimeAccessRule;")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    public TimeAccessRule[] list() throws RestOperationException {
        assertAuthenticated();
        try {
            TimeAccessServiceDescriptor descriptor = serviceDescriptorOf(TimeAccessServiceDescriptor.class);
            // A domain with no time access service reads as an empty array, [] in JSON, rather
            // than null or an error.
            return descriptor != null ? descriptor.getRules() : new TimeAccessRule[0];
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Set time access rules", notes = "Sets domain time access rules.", responseClass = "void")
    @ApiErrors({@ApiError(code = 400, reason = "Bad request"), @ApiError(code = 500, reason = "Server error")})
    public void set(@ApiParam(value = "Time access rules", required = true) TimeAccessRule[] rules) throws RestOperationException {
        assertAuthenticated();
        assertRequestValid((Object) rules);
        try {
            // A fresh descriptor is built each time, so only the rules come from the request and
            // nothing else from the current descriptor is kept.
            TimeAccessServiceDescriptor replacement = new TimeAccessServiceDescriptor();
            replacement.setRules(rules);
            // When there is no current service only the add runs, so the first PUT also creates
            // the service.
            replaceService(serviceDescriptorOf(TimeAccessServiceDescriptor.class), replacement);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }
}
