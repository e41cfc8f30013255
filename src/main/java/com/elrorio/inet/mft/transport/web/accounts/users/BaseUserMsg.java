package com.elrorio.inet.mft.transport.web.accounts.users;

import com.elrorio.inet.mft.transport.web.common.RequestContext;
import com.elrorio.inet.mft.transport.web.common.ResponseContext;
import com.elrorio.inet.mft.transport.web.common.ResponseResult;
import com.elrorio.inet.mft.transport.web.common.WebMsg;

/** A message of the users pages, which a validator checks before its handler acts on it. */
public abstract class BaseUserMsg<V> extends WebMsg {

    protected BaseUserMsg(RequestContext request, ResponseContext response) {
        super(request, response);
    }

    /** Has the validator check the message into its result; true when nothing was refused. */
    public boolean isValid(V validator) {
        validate(validator, getResult());
        return getResult().isSuccess();
    }

    protected abstract void validate(V validator, ResponseResult result);

    /** Whether a switch of the form is on: "true" or "on". */
    protected boolean flag(String name) {
        String value = requestContext.getParameter(name, "");
        return "true".equalsIgnoreCase(value) || "on".equalsIgnoreCase(value);
    }
}
