/*
 * Holds one mutable static flag, shared by all code in the process; instances cannot be made.
 */
package com.elrorio.inet.util;

public final class MD5 {

    public static boolean flag;

    private MD5() {
    }
}
