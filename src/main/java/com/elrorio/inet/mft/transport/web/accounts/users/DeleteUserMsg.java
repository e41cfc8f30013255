/*
 * Turns a user-deletion form into a message. The ids come from the repeated userId parameter and
 * the deleteOwnedAccounts switch. The validator checks the message, which then dispatches to a
 * handler implementing the nested Handler.
 */
package com.elrorio.inet.mft.transport.web.accounts.users;

import com.elrorio.inet.mft.transport.web.common.RequestContext;
import com.elrorio.inet.mft.transport.web.common.ResponseContext;
import com.elrorio.inet.mft.transport.web.common.ResponseResult;
import com.elrorio.util.Visitor;

/** Asks to delete the managed users of the ids it names, and with them, when it says so, the accounts they own. */
public class DeleteUserMsg extends BaseUserMsg<Validator<DeleteUserMsg>> {

    private static final String NAME = "deleteUser";

    public DeleteUserMsg(RequestContext request, ResponseContext response) {
        super(request, response);
    }

    /**
     * Gives every userId value sent. When none was sent it returns an empty array, never null, and
     * the validator refuses that with NO_USERS.
     */
    public String[] getUserIds() {
        return requestContext.getParameterValues("userId");
    }

    /**
     * A missing parameter gives false, because flag reads it as an empty string.
     */
    public boolean isDeleteOwnedAccounts() {
        return flag("deleteOwnedAccounts");
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getParametersString() {
        return "";
    }

    @Override
    protected void accept(Visitor handler) {
        ((Handler) handler).handle(this);
    }

    @Override
    protected void validate(Validator<DeleteUserMsg> validator, ResponseResult result) {
        validator.validate(this, result);
    }

    public interface Handler extends Visitor {

        void handle(DeleteUserMsg msg);
    }
}
