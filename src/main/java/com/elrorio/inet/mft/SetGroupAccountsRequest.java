package com.elrorio.inet.mft;

/** Replaces the member accounts of a group in a domain. */
public class SetGroupAccountsRequest {
    private final String groupName;
    private final String[] accountNames;

    public SetGroupAccountsRequest(String groupName, String[] accountNames) {
        this.groupName = groupName;
        this.accountNames = accountNames;
    }

    public String getGroupName() {
        return groupName;
    }

    public String[] getAccountNames() {
        return accountNames;
    }
}
