package com.elrorio.util;

import com.elrorio.util.functor.UnaryPredicate;

import java.util.Iterator;

/** Iterates over the values of an array or an iterator that a predicate selects. */
public final class FilteredIterators {

    private FilteredIterators() {
    }

    public static <T> Iterator<T> filter(T[] values, UnaryPredicate<? super T> predicate) {
        return ProcedureUtil.select(values, predicate).iterator();
    }

    public static <T> Iterator<T> filter(Iterator<T> values, UnaryPredicate<? super T> predicate) {
        return ProcedureUtil.select(ProcedureUtil.toList(values), predicate).iterator();
    }
}
