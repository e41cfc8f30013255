/*
 * Holds a domain's password rules and checks a candidate password against the length, digit and
 * mixed case rules; the history size is kept here but not used by that check.
 */
package com.elrorio.inet.mft.management.descriptors;

/** Describes the password compliance service of a domain: the rules a new password must meet. */
public class PasswordServiceDescriptor extends ServiceDescriptor {

    private int minimumLength;
    private boolean digitRequired;
    private boolean mixedCaseRequired;
    private int historySize;

    public int getMinimumLength() {
        return minimumLength;
    }

    public void setMinimumLength(int minimumLength) {
        this.minimumLength = minimumLength;
    }

    public boolean isDigitRequired() {
        return digitRequired;
    }

    public void setDigitRequired(boolean digitRequired) {
        this.digitRequired = digitRequired;
    }

    public boolean isMixedCaseRequired() {
        return mixedCaseRequired;
    }

    public void setMixedCaseRequired(boolean mixedCaseRequired) {
        this.mixedCaseRequired = mixedCaseRequired;
    }

    public int getHistorySize() {
        return historySize;
    }

    public void setHistorySize(int historySize) {
        this.historySize = historySize;
    }

    /** Whether a password meets the length, digit and mixed case rules. */
    public boolean allows(String password) {
        // One pass over the characters records whether any is a digit, lower case or upper case; a
        // null password fails here with a NullPointerException.
        boolean digit = false, lower = false, upper = false;
        for (char c : password.toCharArray()) {
            digit |= Character.isDigit(c);
            lower |= Character.isLowerCase(c);
            upper |= Character.isUpperCase(c);
        }
        // A rule that is switched off always passes. For example, with minimum 8 and both flags
        // set, "Secret12" passes, while "secret12" fails for lack of an upper case letter.
        return password.length() >= minimumLength && (digit || !digitRequired) && (lower && upper || !mixedCaseRequired);
    }
}
