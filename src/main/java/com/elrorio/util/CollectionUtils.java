/*
 * Copies the rest of an iterator into a new list.
 */
package com.elrorio.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Collection helpers. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * Drains the iterator into an ArrayList in iteration order and leaves it exhausted; an empty
     * iterator gives an empty list.
     */
    public static <T> List<T> toList(Iterator<? extends T> iterator) {
        List<T> list = new ArrayList<T>();
        while (iterator.hasNext())
            list.add(iterator.next());
        return list;
    }
}
