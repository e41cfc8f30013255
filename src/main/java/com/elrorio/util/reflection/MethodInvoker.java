/*
 * Calls a public no-argument method by name with a null receiver, so only static methods work.
 */
package com.elrorio.util.reflection;

/** Calls methods found by name. */
public final class MethodInvoker {

    private MethodInvoker() {
    }

    public static Object invoke(Class<?> clazz, String methodName) throws Exception {
        return clazz.getMethod(methodName).invoke(null);
    }
}
