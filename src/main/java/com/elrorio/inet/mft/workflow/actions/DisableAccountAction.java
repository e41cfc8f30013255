/*
 * Looks up one account by its trimmed login and disables it, unless it is already disabled.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.vfs.Account;
import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;

/** Workflow action: disables an account of the domain. */
public class DisableAccountAction extends AbstractAccountAction {

    private String login;

    public DisableAccountAction() {
    }

    public void setLogin(String login) {
        this.login = login;
    }

    @Override
    public String getDescription() {
        return "Disables an account.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(new PropertyDescriptor("login", new FieldType(), true, false));
    }

    @Override
    protected void execute() throws Exception {
        // A null login is looked up as the empty string, and surrounding spaces are trimmed.
        Account account = findAccount(login != null ? login.trim() : "");
        // An already disabled account is left as it is and the message says so, so running the
        // action a second time changes nothing.
        if (!account.isEnabled()) {
            resultMessage = "Account " + account.getLogin() + " was already disabled.";
            return;
        }
        disable(account);
        resultMessage = "Disabled account " + account.getLogin() + ".";
    }
}
