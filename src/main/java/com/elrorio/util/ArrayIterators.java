/*
 * Walks an array through a fixed-size list view, so the iterator's remove is unsupported.
 */
package com.elrorio.util;

import java.util.Arrays;
import java.util.Iterator;

public final class ArrayIterators {

    private ArrayIterators() {
    }

    public static <A> Iterator<A> iterate(A[] values) {
        return Arrays.asList(values).iterator();
    }
}
