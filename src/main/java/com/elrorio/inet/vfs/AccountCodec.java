package com.elrorio.inet.vfs;

import com.elrorio.util.io.SerializedCodec;

/**
 * Stores an account with everything it holds.
 */
public class AccountCodec extends SerializedCodec<Account> {

    public AccountCodec() {
        super(Account.class);
    }
}
