/*
 * The array and Iterable forms hand off to the Iterator or Collection forms, so each rule lives in
 * one loop. find returns the first element the predicate accepts, or null when none does, and also
 * null when a matching element is itself null. select keeps every accepted element, in order, in a
 * new list.
 */
package com.elrorio.util;

import com.elrorio.util.functor.UnaryPredicate;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** Finds, selects and copies the elements of arrays, collections and iterators. */
public final class ProcedureUtil {

    private ProcedureUtil() {
    }

    public static <T> T find(T[] values, UnaryPredicate<? super T> predicate) {
        // Arrays.asList wraps the array without copying, so the scan walks the array itself.
        return find(Arrays.asList(values).iterator(), predicate);
    }

    public static <T> T find(Iterable<T> values, UnaryPredicate<? super T> predicate) {
        return find(values.iterator(), predicate);
    }

    public static <T> T find(Iterator<T> values, UnaryPredicate<? super T> predicate) {
        while (values.hasNext()) {
            T value = values.next();
            if (predicate.evaluate(value)) {
                return value;
            }
        }
        // Null when nothing matches, including for an empty input.
        return null;
    }

    public static <T> List<T> select(T[] values, UnaryPredicate<? super T> predicate) {
        return select(Arrays.asList(values), predicate);
    }

    public static <T> List<T> select(Collection<T> values, UnaryPredicate<? super T> predicate) {
        List<T> result = new ArrayList<T>();
        for (T value : values) {
            if (predicate.evaluate(value)) {
                result.add(value);
            }
        }
        return result;
    }

    public static <T> List<T> toList(T[] values) {
        // Copied into an ArrayList, so the list can grow and writes do not reach the array.
        return new ArrayList<T>(Arrays.asList(values));
    }

    public static <T> List<T> toList(Iterator<T> values) {
        List<T> result = new ArrayList<T>();
        while (values.hasNext()) {
            result.add(values.next());
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(Collection<? extends T> values, Class<T> type) {
        // Array.newInstance makes an array of the runtime type, sized exactly so toArray fills it
        // in place, e.g. three Strings with String.class give a String[3].
        return values.toArray((T[]) Array.newInstance(type, values.size()));
    }
}
