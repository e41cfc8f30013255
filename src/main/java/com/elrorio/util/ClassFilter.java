/*
 * Decides, by returning true or false, whether a class is accepted.
 */
package com.elrorio.util;

public interface ClassFilter {

    boolean accept(Class clazz);
}
