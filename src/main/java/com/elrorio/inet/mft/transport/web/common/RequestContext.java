/*
 * Wraps one servlet request together with the product session, its domain and the application-wide
 * registry. Handlers read parameters through it with defaults in place of nulls, post requests to
 * the domain or the application, and keep state in the HTTP session.
 */
package com.elrorio.inet.mft.transport.web.common;

import com.elrorio.inet.Session;
import com.elrorio.inet.SessionAttributes;
import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.transport.web.UserInterface;
import com.elrorio.inet.mft.transport.web.security.Principal;
import com.elrorio.inet.vfs.OperationContext;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

import javax.servlet.http.HttpServletRequest;

/** A web request as the handlers see it: its parameters, the web session, and the domain and server that answer its requests. */
public class RequestContext {
    private final HttpServletRequest request;
    private final Session session;
    private final Domain domain;
    private final EventRegistry application;

    public RequestContext(HttpServletRequest request, Session session, Domain domain, EventRegistry application) {
        this.request = request;
        this.session = session;
        this.domain = domain;
        this.application = application;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public Session getSession() {
        return session;
    }

    public Domain getDomainContext() {
        return domain;
    }

    /** Who the request runs as: the domain and the login of the session's account. */
    public Principal getPrincipal() {
        // The login comes from the operation context stored in the product session under
        // OPERATION_CONTEXT. The domain name comes from this context's domain.
        return new Principal(domain.getName(), ((OperationContext) SessionAttributes.OPERATION_CONTEXT.get(session)).username);
    }

    public UserInterface getUserInterface() {
        return UserInterface.HTML;
    }

    /** The parameter's value, or the default when the request has none. */
    public String getParameter(String name, String defaultValue) {
        String value = request.getParameter(name);
        // For example, getParameter("userId", null) keeps null for a missing parameter.
        // BaseUserMsg.flag passes "" instead, so its equalsIgnoreCase checks need no null test.
        return value != null ? value : defaultValue;
    }

    public String[] getParameterValues(String name) {
        String[] values = request.getParameterValues(name);
        // A missing parameter gives a new empty array, so callers such as the deletion validator
        // can test length without a null check.
        return values != null ? values : new String[0];
    }

    public <R> R postDomainRequest(R request) throws ServiceException {
        return domain.process(request);
    }

    public <R> R postApplicationRequest(R request) throws ServiceException {
        return application.process(request);
    }

    public Object getHttpSessionAttribute(String name) {
        // getSession() with no argument creates an HTTP session when none exists. This is the
        // servlet container's session, separate from the session field.
        return request.getSession().getAttribute(name);
    }

    public void setHttpSessionAttribute(String name, Object value) {
        request.getSession().setAttribute(name, value);
    }

    public void removeHttpSessionAttribute(String name) {
        request.getSession().removeAttribute(name);
    }
}
