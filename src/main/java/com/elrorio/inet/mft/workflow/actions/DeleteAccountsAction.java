/*
 * Splits a comma-separated list of logins, looks up each login with findAccount, and then deletes
 * them one by one through the domain.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.DeleteAccountOperation;
import com.elrorio.util.TextUtil;
import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;

import java.util.LinkedHashSet;
import java.util.Set;

/** Workflow action: deletes the accounts named in a comma-separated list of logins. */
public class DeleteAccountsAction extends AbstractAccountAction {

    private String logins;

    public DeleteAccountsAction() {
    }

    public void setLogins(String logins) {
        this.logins = logins;
    }

    @Override
    public String getDescription() {
        return "Deletes the accounts with the given comma-separated logins.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(new PropertyDescriptor("logins", new FieldType(), true, false));
    }

    @Override
    protected void execute() throws Exception {
        // LinkedHashSet drops duplicates and keeps the order first seen, so " u1, u2,,u1 " gives
        // u1 then u2, with a count of 2.
        Set<String> names = new LinkedHashSet<String>();
        for (String login : (logins != null ? logins : "").split(",")) {
            if (TextUtil.hasText(login)) {
                names.add(login.trim());
            }
        }
        // A null, blank or comma-only list leaves the set empty and stops here.
        if (names.isEmpty()) {
            throw new IllegalArgumentException("no logins to delete");
        }
        // Every login is looked up before the first deletion, so a lookup that throws stops the
        // action with nothing deleted.
        for (String login : names) {
            findAccount(login);
        }
        for (String login : names) {
            domain.execute(new DeleteAccountOperation(null, login));
        }
        resultMessage = "Deleted " + names.size() + (names.size() == 1 ? " account: " : " accounts: ")
                + TextUtil.join(", ", names) + ".";
    }
}
