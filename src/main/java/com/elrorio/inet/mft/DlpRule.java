package com.elrorio.inet.mft;

import java.io.Serializable;

/** A data loss prevention rule: a named pattern looked for in the given scope. */
public class DlpRule implements Serializable {
    private final String name;
    private final String description;
    private final Scope scope;
    private final String pattern;

    public DlpRule(String name, String description, Scope scope, String pattern) {
        this.name = name;
        this.description = description;
        this.scope = scope;
        this.pattern = pattern;
    }

    public String getName() {
        return name;
    }

    public enum Scope {
        FILE_CONTENTS
    }
}
