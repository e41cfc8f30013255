/*
 * Decides whether a given name satisfies some rule.
 */
package com.elrorio.util;

public interface NameMatcher {

    boolean matches(String name);
}
