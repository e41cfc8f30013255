package com.elrorio.inet.mft;

/** Asks the domain for the logins of a group's members; the handler sets the answer. */
public class GroupAccountsQuery {

    private final String groupName;
    private String[] accounts;

    public GroupAccountsQuery(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String[] accounts() {
        return accounts;
    }

    public void setAccounts(String[] accounts) {
        this.accounts = accounts;
    }
}
