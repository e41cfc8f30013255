/*
 * Reuses the new-user form to change an existing user. It adds the id of the user to change and
 * routes validation and dispatch to the edit-specific overload and handler.
 */
package com.elrorio.inet.mft.transport.web.accounts.users;

import com.elrorio.inet.mft.transport.web.common.RequestContext;
import com.elrorio.inet.mft.transport.web.common.ResponseContext;
import com.elrorio.inet.mft.transport.web.common.ResponseResult;
import com.elrorio.util.Visitor;

/** The form of a managed user being changed: the new user's form, for the user of the id it names. */
public class EditUserMsg extends AddUserMsg {

    private static final String NAME = "editUser";

    public EditUserMsg(RequestContext request, ResponseContext response) {
        super(request, response);
    }

    public String getUserId() {
        // Returns null when the request carries no userId.
        return requestContext.getParameter("userId", null);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected void accept(Visitor handler) {
        ((Handler) handler).handle(this);
    }

    @Override
    protected void validate(Validator<AddUserMsg> validator, ResponseResult result) {
        validator.validate(this, result);
    }

    public interface Handler extends Visitor {

        void handle(EditUserMsg msg);
    }
}
