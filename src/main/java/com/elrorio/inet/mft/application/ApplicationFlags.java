/*
 * Holds one static boolean visible within the package; it is false until some code sets it, and
 * the private constructor prevents instances.
 */
package com.elrorio.inet.mft.application;

public final class ApplicationFlags {

    static boolean flag;

    private ApplicationFlags() {
    }
}
