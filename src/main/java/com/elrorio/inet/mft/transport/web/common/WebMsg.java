/*
 * Base of the web messages. Subclasses name themselves, read their parameters through the request
 * context and reach their typed handler through accept. The shared result collects validation and
 * handling outcomes, and the handled flag records that a handler acted.
 */
package com.elrorio.inet.mft.transport.web.common;

import com.elrorio.inet.Session;
import com.elrorio.util.Visitor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** A web request turned into a message of a kind, which dispatches itself to the handler registered for its class. */
public abstract class WebMsg {
    protected final RequestContext requestContext;
    protected final ResponseContext responseContext;
    /**
     * Each message has one result, which starts as success. BaseUserMsg.isValid reads it after
     * validation has written any error key into it.
     */
    private final ResponseResult result = new ResponseResult();
    private boolean handled;

    protected WebMsg(RequestContext requestContext, ResponseContext responseContext) {
        this.requestContext = requestContext;
        this.responseContext = responseContext;
    }

    public abstract String getName();

    public abstract String getParametersString();

    protected abstract void accept(Visitor handler);

    /**
     * Each shown subclass's accept casts the handler to its own Handler interface, so a handler
     * without that interface fails with ClassCastException.
     */
    public static void dispatch(WebMsg msg, Visitor handler) {
        msg.accept(handler);
    }

    public RequestContext getRequestContext() {
        return requestContext;
    }

    public ResponseResult getResult() {
        return result;
    }

    public HttpServletRequest getRequest() {
        return requestContext.getRequest();
    }

    public HttpServletResponse getResponse() {
        return responseContext.getResponse();
    }

    public Session getSession() {
        return requestContext.getSession();
    }

    public void setHandled() {
        handled = true;
    }

    public boolean isHandled() {
        return handled;
    }
}
