package com.elrorio.inet.mft.transport.web.accounts;

import com.elrorio.inet.MessageHandler;
import com.elrorio.inet.Session;
import com.elrorio.inet.SessionAttributes;
import com.elrorio.inet.mft.transport.web.common.WebMsg;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.OperationContext;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

/** Base of the handlers of the logged-in account's pages: the account, its form buttons and what the pages show about it. */
public abstract class AccountMessageHandler implements MessageHandler {

    private static final String LOGIN_KEY = "login";
    private static final String USERNAME_KEY = "username";

    protected final Logger logger = Logger.getLogger(getClass().getName());

    /** The account the session is logged in as, or null. */
    protected Account getAccount(Session session) {
        OperationContext context = (OperationContext) SessionAttributes.OPERATION_CONTEXT.get(session);
        return context != null ? context.account : null;
    }

    /** Whether the form was sent with the button of that name. */
    protected boolean isFormSubmission(String button, WebMsg msg) {
        return msg.getRequestContext().getParameter(button, null) != null;
    }

    /** The login and name of the logged-in account, for a page to show. */
    protected Map<String, Object> createLoginInfoModel(WebMsg msg) {
        Map<String, Object> model = new LinkedHashMap<String, Object>();
        Account account = getAccount(msg.getSession());
        if (account != null) {
            model.put(LOGIN_KEY, account.getLogin());
            model.put(USERNAME_KEY, account.getUsername());
        }
        return model;
    }
}
