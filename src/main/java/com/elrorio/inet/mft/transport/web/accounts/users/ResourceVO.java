package com.elrorio.inet.mft.transport.web.accounts.users;

import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.inet.vfs.VirtualLocalFileDescriptor;
import com.elrorio.util.functor.UnaryPredicate;

/** A resource of the managed user as the users pages show it: the folder of this machine it maps, when it maps one. */
public class ResourceVO {

    public String path;

    public static ResourceVO valueOf(VirtualFileDescriptor resource) {
        ResourceVO vo = new ResourceVO();
        if (resource instanceof VirtualLocalFileDescriptor) {
            vo.path = ((VirtualLocalFileDescriptor) resource).getRealPath();
        }
        return vo;
    }

    /** Finds the resource of a resource id: its virtual path. */
    public static class Finder extends UnaryPredicate<VirtualFileDescriptor> {

        private final String id;

        public Finder(String id) {
            this.id = id;
        }

        @Override
        public boolean evaluate(VirtualFileDescriptor resource) {
            return resource.getPath().equals(id);
        }
    }
}
