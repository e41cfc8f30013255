package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.sun.jersey.api.view.Viewable;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

/**
 * The management pages: each page is the template of its name, rendered with the session's management service.
 */
@Path("/pages")
public class PageManagementServer extends AbstractResource {

    public PageManagementServer(@Context ManagementService managementService) {
        super(managementService);
    }

    @GET
    @Path("/{page}")
    @Produces(MediaType.TEXT_HTML)
    public Viewable page(@PathParam("page") String page) {
        assertAuthenticated();
        return new Viewable("/" + page, managementService);
    }
}
