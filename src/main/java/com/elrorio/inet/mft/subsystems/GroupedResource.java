package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.vfs.VirtualFileDescriptor;

/** A resource with the group it comes from; equal when mounted at the same path. */
public class GroupedResource {
    final VirtualFileDescriptor descriptor;
    final String groupName;

    public GroupedResource(VirtualFileDescriptor descriptor, String groupName) {
        this.descriptor = descriptor;
        this.groupName = groupName;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GroupedResource && String.valueOf(descriptor.getPath()).equals(((GroupedResource) other).descriptor.getPath());
    }

    @Override
    public int hashCode() {
        return String.valueOf(descriptor.getPath()).hashCode();
    }
}
