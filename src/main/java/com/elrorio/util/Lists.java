/*
 * Static helpers that build growable lists and maps: a list from varargs, empty and copied hash
 * maps, an insertion-ordered map from key-value pairs, and one list joining several collections.
 */
package com.elrorio.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Lists {

    private Lists() {
    }

    public static <T> List<T> newList(T... items) {
        // Copied into an ArrayList because Arrays.asList is fixed-size; the copy can grow.
        return new ArrayList<T>(Arrays.asList(items));
    }

    public static <K, V> Map<K, V> newMap() {
        return new HashMap<K, V>();
    }

    public static <K, V> Map<K, V> copyOf(Map<K, V> map) {
        return new HashMap<K, V>(map);
    }

    public static <K, V> Map<K, V> toMap(KeyValue<K, V>[] entries) {
        // A LinkedHashMap keeps the pairs' order; a repeated key keeps its first position but
        // takes the last value.
        Map<K, V> map = new LinkedHashMap<K, V>();
        for (KeyValue<K, V> entry : entries)
            map.put(entry.getKey(), entry.getValue());
        return map;
    }

    public static <T> List<T> union(Collection<? extends T>[] collections) {
        List<T> result = new ArrayList<T>();
        for (Collection<? extends T> collection : collections)
            result.addAll(collection);
        return result;
    }
}
