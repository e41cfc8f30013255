/*
 * Holds an edition, a subsystem name and an optional description; the two-argument constructor
 * leaves the description null.
 */
package com.elrorio.inet.mft.subsystems;

/**
 * A subsystem an edition names.
 */
public class SubsystemDescriptor {

    private final String edition;
    private final String name;
    private final String description;

    public SubsystemDescriptor(String edition, String name, String description) {
        this.edition = edition;
        this.name = name;
        this.description = description;
    }

    public SubsystemDescriptor(String edition, String name) {
        this(edition, name, null);
    }
}
