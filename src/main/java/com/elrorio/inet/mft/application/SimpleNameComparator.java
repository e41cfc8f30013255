/*
 * Generic comparator that orders any objects by their runtime class's simple name, using
 * String.compareTo.
 */
package com.elrorio.inet.mft.application;

import java.util.Comparator;

class SimpleNameComparator<T> implements Comparator<T> {
    public int compare(T first, T second) {
        return first.getClass().getSimpleName().compareTo(second.getClass().getSimpleName());
    }
}
