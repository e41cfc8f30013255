/*
 * Wraps a list of rule entries, each exposing only its rule name. getEntries returns the list that
 * was passed in, and Access has no constants.
 */
package com.elrorio.inet.vfs;

import java.io.Serializable;
import java.util.List;

/**
 * The data loss prevention rules that apply to a domain's files.
 */
public class DataLossPrevention implements Serializable {

    private final List<Entry> entries;

    public DataLossPrevention(List<Entry> entries) {
        this.entries = entries;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public enum Access {
    }

    public static class Entry implements Serializable {

        private String ruleName;

        public String getRuleName() {
            return ruleName;
        }
    }
}
