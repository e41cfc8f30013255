package com.elrorio.inet.mft;

/** Checks that the licence lets a domain that holds the given number of users have one more: an AccountLimitCheck. */
public class LicenseUsersCheckRequest extends AccountLimitCheck {

    public LicenseUsersCheckRequest(int usersCount) {
        super(usersCount);
    }
}
