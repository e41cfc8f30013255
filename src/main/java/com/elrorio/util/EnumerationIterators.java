/*
 * Copies the whole enumeration into a list at call time, so the enumeration is consumed at once
 * and the iterator walks the copy.
 */
package com.elrorio.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

public final class EnumerationIterators {

    private EnumerationIterators() {
    }

    public static <A> Iterator<A> iterate(Enumeration<A> enumeration) {
        return Collections.list(enumeration).iterator();
    }
}
