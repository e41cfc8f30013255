/*
 * A named group of resource descriptors that can be changed through setters. The copy constructor
 * clones the resource array and keeps null as null, so the copy's array slots can be replaced
 * without touching the original, though the descriptors are shared. The private constructor leaves
 * both fields null.
 */
package com.elrorio.inet.vfs;

import java.io.Serializable;

public class Group implements Serializable {

    private String name;
    private VirtualFileDescriptor[] resources;

    private Group() {
    }

    public Group(String name, VirtualFileDescriptor[] resources) {
        this.name = name;
        this.resources = resources;
    }

    public Group(Group rhs) {
        this(rhs.name, rhs.resources != null ? rhs.resources.clone() : null);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public VirtualFileDescriptor[] getResources() {
        return resources;
    }

    public void setResources(VirtualFileDescriptor[] resources) {
        this.resources = resources;
    }
}
