/*
 * Asks the management service whether a domain's password rules accept one password for a login.
 * The outcome is given to a ValidatePasswordListener. The call returns nothing, so acceptance
 * means execute() finished and onComplete ran. A refusal reaches onError and then the cancel path.
 * OnError makes sure an error coming from a code-only server exception has some text to show.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerCodeException;

import java.awt.Component;

/** Asks the server whether a domain's password rules accept an account's password. */
public class ValidatePasswordOperation extends ServerOperation {

    private ValidatePasswordListener listener;
    private ManagementService managementService;
    private String domainName;
    private String login;
    /**
     * Kept so that onComplete can hand the accepted password back to the listener.
     */
    private String password;

    public static ValidatePasswordOperation create(Component owner) {
        return new ValidatePasswordOperation(owner);
    }

    private ValidatePasswordOperation(Component owner) {
        super(owner);
    }

    public void execute(ValidatePasswordListener listener, ManagementService managementService, String domainName, String login, String password) {
        this.listener = listener;
        this.managementService = managementService;
        this.domainName = domainName;
        this.login = login;
        this.password = password;
        launch("password.validate.message");
    }

    /**
     * There is no result value; the outcome depends only on whether this call throws.
     */
    protected void execute() throws Exception {
        managementService.validateAccountPassword(domainName, login, password);
    }

    protected void onComplete() {
        listener.onPasswordAccepted(this, password);
    }

    protected void onCancel() {
        listener.onPasswordRefused(this);
    }

    /**
     * A ManagerCodeException with a null or empty message is swapped for a plain Exception whose
     * message is its code turned to text. That way the base error handling shows the code instead
     * of a blank message. Any other exception, or one that has a message, is passed on unchanged.
     */
    protected void onError(Exception ex) {
        if ((ex.getMessage() == null || ex.getMessage().isEmpty()) && ex instanceof ManagerCodeException) {
            ex = new Exception(String.valueOf(((ManagerCodeException) ex).code));
        }
        super.onError(ex);
    }
}
