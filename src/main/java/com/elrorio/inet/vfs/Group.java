package com.elrorio.inet.vfs;

import java.io.Serializable;

public class Group implements Serializable {

    private final String name;
    private VirtualFileDescriptor[] resources;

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

    public VirtualFileDescriptor[] getResources() {
        return resources;
    }

    public void setResources(VirtualFileDescriptor[] resources) {
        this.resources = resources;
    }
}
