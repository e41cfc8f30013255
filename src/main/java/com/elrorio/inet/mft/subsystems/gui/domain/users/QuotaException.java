/*
 * Checked exception with no message or cause; its package-private constructor ignores its
 * argument.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

class QuotaException extends Exception {

    private QuotaException() {
    }

    QuotaException(AccountCheckArg arg) {
        this();
    }
}
