/*
 * Manages a domain's groups over REST: listing and fetching groups, storing and copying them,
 * deleting them, and reading or replacing a group's account list. Every handler checks
 * authentication first, validates any names taken from the path or headers, and then calls the
 * ManagementService for the domain bound at construction. Failures inside each handler body go
 * through operationException. Fetching one group is done by scanning the full group list, and the
 * copy handler reuses that scan to find its source. When a group is stored, the response is 201
 * with a Location header.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestOperationException;
import com.elrorio.inet.vfs.Group;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import java.net.URI;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

public class GroupsResource
extends AbstractResource {
    /**
     * This holds the name of the resource method that add uses to build the Location URI; it is
     * decoded once at class load.
     */
    private static final String groupMethodName = decode("");

    // XOR-decodes an obfuscated string literal with a repeating five-value key
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, and the result is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public GroupsResource(String domainName, ManagementService managementService) {
        super(domainName, managementService);
    }

    @GET
    @Produces(value={"application/json"})
    @ApiOperation(value="Get groups", notes="Obtains domain groups.", responseClass="[Lcom.elrorio.inet.vfs.Group;")
    @ApiErrors(value={@ApiError(code=500, reason="Server error")})
    public Group[] list() throws RestOperationException {
        this.assertAuthenticated();
        try {
            // The array from the management service is returned as is and serialized as JSON.
            return this.managementService.getGroups(this.domainName);
        }
        catch (Throwable e) {
            throw this.operationException(e);
        }
    }

    @GET
    @Path(value="/{group-name}")
    @Produces(value={"application/json"})
    @ApiOperation(value="Get group", notes="Obtains the domain group.", responseClass="com.elrorio.inet.vfs.Group")
    @ApiErrors(value={@ApiError(code=400, reason="Bad request"), @ApiError(code=500, reason="Server error")})
    public Group get(@PathParam(value="group-name") @ApiParam(value="Group name", required=true) String groupName) {
        this.assertAuthenticated();
        // The group name is validated before the lookup, so an invalid name never reaches the
        // management service.
        this.assertRequestValid(new String[]{groupName});
        try {
            // groupFor returns null when no group has this name, and JAX-RS answers a null return
            // with 204 No Content rather than 404.
            return this.groupFor(this.domainName, groupName);
        }
        catch (Throwable e) {
            throw this.operationException(e);
        }
    }

    @PUT
    @Consumes(value={"application/json"})
    @Produces(value={"application/json"})
    @ApiOperation(value="Store group", notes="Stores the group.", responseClass="com.elrorio.inet.vfs.Group")
    @ApiErrors(value={@ApiError(code=500, reason="Server error")})
    public Response add(@ApiParam(value="Group", required=true) Group group, @Context UriInfo uriInfo) throws RestOperationException {
        this.assertAuthenticated();
        try {
            this.managementService.storeGroup(this.domainName, group);
            // The Location is the request URI with the path template of the method named
            // groupMethodName appended, filled with the group's name. For example, if that
            // template is /{group-name}, as on get, a PUT to .../groups for a group named ops
            // yields .../groups/ops.
            URI uri = uriInfo.getRequestUriBuilder().path(this.getClass(), groupMethodName).build(new Object[]{group.getName()});
            // 201 Created is returned with the stored group as its body.
            return Response.created(uri).entity(group).build();
        }
        catch (Throwable e) {
            throw this.operationException(e);
        }
    }

    @PUT
    @Path(value="/{group-name}")
    @Produces(value={"application/json"})
    @ApiOperation(value="Copy group", notes="Copies the group.", responseClass="com.elrorio.inet.vfs.Group")
    @ApiErrors(value={@ApiError(code=400, reason="Bad request"), @ApiError(code=500, reason="Server error")})
    public Response copy(@HeaderParam(value="x-js-copy-source") @ApiParam(value="Source group name", required=true) String sourceGroupName, @PathParam(value="group-name") @ApiParam(value="Group name", required=true) String groupName, @Context UriInfo uriInfo) {
        this.assertAuthenticated();
        // Both the source name from the x-js-copy-source header and the target name from the path
        // are validated before any lookup.
        this.assertRequestValid(new String[]{sourceGroupName, groupName});
        try {
            Group source = this.groupFor(this.domainName, sourceGroupName);
            if (source == null) {
                // This 404 is thrown inside the try, so it is also handed to operationException
                // along with any other failure.
                throw new WebApplicationException(Response.Status.NOT_FOUND);
            }
            // The copy is built from the source and then renamed, so the stored source group is
            // not changed before storeGroup is called.
            Group copy = new Group(source);
            copy.setName(groupName);
            this.managementService.storeGroup(this.domainName, copy);
            // The request URI already names the new group, so it serves as the Location without
            // building another path.
            return Response.created(uriInfo.getRequestUri()).entity(copy).build();
        }
        catch (Throwable e) {
            throw this.operationException(e);
        }
    }

    @DELETE
    @Path(value="/{group-name}")
    @ApiOperation(value="Delete group", notes="Deletes the group.", responseClass="void")
    @ApiErrors(value={@ApiError(code=400, reason="Bad request"), @ApiError(code=500, reason="Server error")})
    public void delete(@PathParam(value="group-name") @ApiParam(value="Group name", required=true) String groupName) {
        this.assertAuthenticated();
        this.assertRequestValid(new String[]{groupName});
        try {
            // Deletion goes straight to the management service, with no check here that the group
            // exists.
            this.managementService.deleteGroup(this.domainName, groupName);
        }
        catch (Throwable e) {
            throw this.operationException(e);
        }
    }

    @GET
    @Path(value="/{group-name}/accounts")
    @Produces(value={"application/json"})
    @ApiOperation(value="Get group accounts", notes="Obtains the group accounts.", responseClass="[Ljava.lang.String;")
    @ApiErrors(value={@ApiError(code=400, reason="Bad request"), @ApiError(code=500, reason="Server error")})
    public String[] groupAccounts(@PathParam(value="group-name") @ApiParam(value="Group name", required=true) String groupName) throws RestOperationException {
        this.assertAuthenticated();
        this.assertRequestValid(new String[]{groupName});
        try {
            // The result is an array of account name strings.
            return this.managementService.getGroupAccounts(this.domainName, groupName);
        }
        catch (Throwable e) {
            throw this.operationException(e);
        }
    }

    @PUT
    @Path(value="/{group-name}/accounts")
    @Consumes(value={"application/json"})
    @ApiOperation(value="Set group accounts", notes="Sets the group accounts.", responseClass="void")
    @ApiErrors(value={@ApiError(code=400, reason="Bad request"), @ApiError(code=500, reason="Server error")})
    public void setGroupAccounts(@PathParam(value="group-name") @ApiParam(value="Group name", required=true) String groupName, @ApiParam(value="Accounts", required=true) String[] accounts) throws RestOperationException {
        this.assertAuthenticated();
        // Only the group name is validated; the accounts array is passed on as received.
        this.assertRequestValid(new String[]{groupName});
        try {
            this.managementService.setGroupAccounts(this.domainName, groupName, accounts);
        }
        catch (Throwable e) {
            throw this.operationException(e);
        }
    }

    /**
     * The lookup is a linear, case-sensitive scan over a fresh list fetched on each call. The
     * first group whose name equals groupName is returned, or null if there is none.
     */
    private Group groupFor(String domainName, String groupName) throws ManagementService.ManagerException {
        for (Group group : this.managementService.getGroups(domainName)) {
            if (!group.getName().equals(groupName)) continue;
            return group;
        }
        return null;
    }
}
