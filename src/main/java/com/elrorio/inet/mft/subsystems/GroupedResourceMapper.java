/*
 * A function object that pairs each descriptor it is given with the one group name fixed at
 * construction, making a new GroupedResource on every call.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.util.functor.UnaryFunction;

/** Tags resources with their group. */
public class GroupedResourceMapper extends UnaryFunction<VirtualFileDescriptor, GroupedResource> {
    private final String groupName;

    public GroupedResourceMapper(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public GroupedResource evaluate(VirtualFileDescriptor descriptor) {
        return new GroupedResource(descriptor, groupName);
    }
}
