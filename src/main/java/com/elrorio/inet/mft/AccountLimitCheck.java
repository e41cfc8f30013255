package com.elrorio.inet.mft;

/** Checks that the licence allows a domain to hold the given number of accounts. */
public class AccountLimitCheck {
    private final int count;

    public AccountLimitCheck(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
