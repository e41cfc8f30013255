/*
 * Keeps entries in a LinkedHashMap, so getAliases lists aliases in the order they were first set.
 * Setting an existing alias replaces its entry without moving it. get returns null for an unknown
 * alias.
 */
package com.elrorio.util.keystore;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stored entries by alias. */
public class AliasMap<T extends Serializable> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Final, so every entry put into this instance stays in the same map.
     */
    private final Map<String, T> entries = new LinkedHashMap<String, T>();

    public T get(String alias) {
        return entries.get(alias);
    }

    public void set(String alias, T entry) {
        entries.put(alias, entry);
    }

    public void remove(String alias) {
        entries.remove(alias);
    }

    public boolean contains(String alias) {
        return entries.containsKey(alias);
    }

    public int size() {
        return entries.size();
    }

    public String[] getAliases() {
        return entries.keySet().toArray(new String[entries.size()]);
    }
}
