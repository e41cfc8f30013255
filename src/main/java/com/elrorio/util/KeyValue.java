/*
 * Holds a key and a value in final fields, built only through the static factory of; Lists.toMap
 * reads arrays of these pairs into a map.
 */
package com.elrorio.util;

public final class KeyValue<K, V> {

    private final K key;
    private final V value;

    private KeyValue(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public static <K, V> KeyValue<K, V> of(K key, V value) {
        return new KeyValue<K, V>(key, value);
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
