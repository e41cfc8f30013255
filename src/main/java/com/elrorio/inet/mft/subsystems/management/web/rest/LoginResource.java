/*
 * Logs an administrator in and out of the management web interface. A form POST with name and
 * password asks the management web server, taken from the servlet context, for a management
 * service. On success any existing session is discarded, and the service is attached to a new
 * session, where ManagementServiceProvider later finds it. DELETE simply ends the current session,
 * if there is one.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.subsystems.management.ManagementParameters;
import com.elrorio.inet.mft.subsystems.management.ManagementService;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

/**
 * Logs an administrator in: the HTTP session then holds a management service of its own; and out again.
 */
@Path("/management/login")
@Produces(MediaType.APPLICATION_JSON)
public class LoginResource {

    @POST
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    public void login(@Context HttpServletRequest request, @Context ServletContext servletContext,
                      @FormParam("name") String name, @FormParam("password") String password) {
        // The parameters must have been placed in the servlet context before requests arrive.
        ManagementParameters parameters = (ManagementParameters) ContextParameter.MANAGEMENT_PARAMETERS.of(servletContext);
        ManagementService service;
        try {
            service = parameters.managementWebServer.login(name, password, request);
        } catch (Exception e) {
            // Any failure during the login attempt is turned into the REST error answer rather
            // than escaping raw.
            throw RestOperationException.wrap(e);
        }
        // A null service means the credentials were refused, answered as 401.
        if (service == null)
            throw new RestOperationException(ErrorCode.NOT_AUTHENTICATED, null, "");
        // The old session is dropped before the new one is made, so a session id issued before
        // login is not the one that carries the administrator's rights.
        HttpSession old = request.getSession(false);
        if (old != null)
            old.invalidate();
        // Passing true here creates the fresh session that receives the service.
        parameters.managementWebServer.attach(request.getSession(true), name, service);
    }

    @DELETE
    public void logout(@Context HttpServletRequest request) {
        // Passing false means logging out without a session does not create one.
        HttpSession session = request.getSession(false);
        if (session != null)
            session.invalidate();
    }
}
