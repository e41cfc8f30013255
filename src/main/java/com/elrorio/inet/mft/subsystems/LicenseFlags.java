/*
 * Holds one static switch, skipHostCheck, which is false unless code sets it.
 */
package com.elrorio.inet.mft.subsystems;

final class LicenseFlags {

    static boolean skipHostCheck;

    private LicenseFlags() {
    }
}
