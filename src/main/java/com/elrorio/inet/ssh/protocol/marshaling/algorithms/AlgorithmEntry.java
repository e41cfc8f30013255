package com.elrorio.inet.ssh.protocol.marshaling.algorithms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An SSH algorithm name and the JDK algorithm that carries it out.
 */
public abstract class AlgorithmEntry {

    private final String name;
    private final String jceName;

    protected AlgorithmEntry(String name, String jceName) {
        this.name = name;
        this.jceName = jceName;
    }

    public String getName() {
        return name;
    }

    public String getJceName() {
        return jceName;
    }

    protected abstract boolean available();

    /**
     * Keeps the entries whose JDK algorithm this machine offers.
     */
    public static <E extends AlgorithmEntry> E[] available(E[] entries) {
        List<E> result = new ArrayList<E>();
        for (E entry : entries) {
            if (entry.available()) {
                result.add(entry);
            }
        }
        return result.toArray(Arrays.copyOf(entries, 0));
    }
}
