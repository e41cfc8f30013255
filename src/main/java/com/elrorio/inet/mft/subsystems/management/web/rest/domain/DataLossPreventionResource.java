/*
 * Serves the Data Loss Prevention rules of one domain over REST: listing them all, fetching one by
 * name, storing one from a JSON body and deleting one by name. Each handler authenticates first,
 * and the name-based handlers validate the name before the try block, so only failures inside the
 * try are converted by operationException. The service returns rules as a List, which list copies
 * into an array and ruleFor scans linearly. After storing a rule, add answers with a Location URI
 * built from the request URI and the path of the method of this class named by resourcePath.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.DlpRule;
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
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

public class DataLossPreventionResource extends AbstractResource {

    /**
     * Name of a resource method of this class. It is built once in the static initializer and
     * passed to UriBuilder.path in add.
     */
    private static final String resourcePath;

    // XOR-decoded string
    static {
        // Every char of the literal is XORed with a key chosen by its index modulo 5, cycling
        // through five fixed keys, and the result is interned.
        char[] ac;
        int j = (ac = "".toCharArray()).length;
        for (int k = 0; j > k; k++) {
            char c = ac[k];
            int key;
            switch (k % 5) {
              case 0:
                key = 100;
                break;

              case 1:
                key = 73;
                break;

              case 2:
                key = 2;
                break;

              case 3:
                key = 89;
                break;

              default:
                key = 91;
                break;
            }
            ac[k] = (char) (c ^ key);
        }
        resourcePath = new String(ac).intern();
    }

    public DataLossPreventionResource(String domainId, ManagementService managementService) {
        super(domainId, managementService);
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get DLP rules", notes = "Obtains domain DLP rules.", responseClass = "[Lcom.elrorio.inet.mft.DlpRule;")
    @ApiErrors(value = @ApiError(code = 500, reason = "Server error"))
    public DlpRule[] list() throws RestOperationException {
        assertAuthenticated();
        try {
            List<DlpRule> rules = managementService.getDlpRules(domainName);
            // Sizing the target array to the list lets toArray fill it directly instead of
            // allocating another array.
            return rules.toArray(new DlpRule[rules.size()]);
        } catch (Throwable t) {
            throw operationException(t);
        }

    }

    @GET
    @Path("/{rule-name}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get DLP rule", notes = "Obtains the domain Data Loss Prevention rule.", responseClass = "com.elrorio.inet.mft.DlpRule")
    @ApiErrors(value = {
            @ApiError(code = 400, reason = "Bad request"),
            @ApiError(code = 500, reason = "Server error")})
    public DlpRule get(@PathParam("rule-name") @ApiParam(value = "DLP rule name", required = true)String name) {
        assertAuthenticated();
        assertRequestValid(name);
        try {
            // An unknown name makes ruleFor return null rather than raise an error.
            return ruleFor(domainName, name);
        } catch (Throwable t) {
            throw operationException(t);
        }

    }

    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Store DLP rule", notes = "Stores domain DLP rule.", responseClass = "void")
    @ApiErrors(value = @ApiError(code = 500, reason = "Server error"))
    public Response add(@ApiParam(value = "DLP rule", required = true) DlpRule rule, @Context UriInfo uriInfo) throws RestOperationException {
        assertAuthenticated();
        try {
            // The rule is stored before the response is built, so if building the Location fails,
            // the rule is already saved but the caller still gets the operationException error.
            managementService.storeDlpRule(domainName, rule);
            // Responds 201 Created with the stored rule as the entity. build puts the rule's name
            // into the path template variable.
            return Response.created(uriInfo.getRequestUriBuilder().path(this.getClass(), resourcePath).build(rule.getName())).entity(rule).build();
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @DELETE
    @Path("/{rule-name}")
    @ApiOperation(value = "Delete DLP rule", notes = "Deletes domain DLP rule.", responseClass = "void")
    @ApiErrors(value = {
            @ApiError(code = 400, reason = "Bad request"),
            @ApiError(code = 500, reason = "Server error")})
    public void delete(@PathParam("rule-name") @ApiParam(value = "DLP rule name", required = true)String name) {
        assertAuthenticated();
        assertRequestValid(name);
        try {
            // The name goes straight to the service, and no lookup here checks first that the rule
            // exists.
            managementService.deleteDlpRule(domainName, name);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    /**
     * Returns the first rule whose name equals the argument exactly, case included, or null if
     * there is none.
     */
    private DlpRule ruleFor(String domainName, String name) throws ManagementService.ManagerException {
        List<DlpRule> rules = managementService.getDlpRules(domainName);
        for (DlpRule rule : rules) {
            if (rule.getName().equals(name)) {
                return rule;
            }
        }
        return null;
    }

}
