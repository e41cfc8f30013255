/*
 * A serializable data loss prevention rule that Jackson reads and writes field by field. With
 * field visibility ANY, all four fields are detected whatever their access, so description is
 * serialized even though it has no getter.
 */
package com.elrorio.inet.mft;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

import java.io.Serializable;

/** A data loss prevention rule: a named pattern looked for in the given scope. */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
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

    /**
     * Sets all four fields to null through the public constructor. It is callable only from this
     * class or by reflection.
     */
    private DlpRule() {
        this(null, null, null, null);
    }

    public String getName() {
        return name;
    }

    public Scope getScope() {
        return scope;
    }

    public String getPattern() {
        return pattern;
    }

    /**
     * FILE_CONTENTS is the only scope.
     */
    public enum Scope {
        FILE_CONTENTS
    }
}
