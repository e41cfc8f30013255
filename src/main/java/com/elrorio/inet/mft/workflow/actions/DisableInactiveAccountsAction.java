/*
 * Disables each enabled account whose last login, or else its password date, lies more than a
 * given number of days in the past.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.AccountListQuery;
import com.elrorio.inet.vfs.Account;
import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/** Workflow action: disables the accounts that have not logged in for a number of days. */
public class DisableInactiveAccountsAction extends AbstractAccountAction {

    private long days;

    public DisableInactiveAccountsAction() {
    }

    public void setDays(long days) {
        this.days = days;
    }

    @Override
    public String getDescription() {
        return "Disables the accounts not used for more than a number of days.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(new PropertyDescriptor("days", new FieldType(), true, false));
    }

    @Override
    protected void execute() throws Exception {
        // Zero or a negative value would put the cutoff at or after the present moment.
        if (days <= 0) {
            throw new IllegalArgumentException("days must be a positive number, not " + days);
        }
        // With days = 30, an account last active 31 days ago falls before the cutoff and is
        // disabled, while one active 29 days ago is kept. A huge days value makes toMillis
        // saturate at Long.MAX_VALUE, which makes the cutoff negative, so no account qualifies.
        long limit = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days);
        int disabled = 0;
        for (Account account : domain.execute(new AccountListQuery(null)).accounts) {
            // An account that never logged in is judged by its password date; an account with
            // neither date is skipped.
            Date lastActive = account.getLastLoginDate() != null ? account.getLastLoginDate() : account.getPasswordDate();
            if (account.isEnabled() && lastActive != null && lastActive.getTime() < limit) {
                disable(account);
                disabled++;
            }
        }
        resultMessage = "Disabled " + disabled + (disabled == 1 ? " account" : " accounts") + " inactive for more than " + days + " days.";
    }
}
