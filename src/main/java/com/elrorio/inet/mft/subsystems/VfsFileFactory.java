/*
 * Turns a grouped resource's descriptor into a file tree rooted at a local directory, under the
 * descriptor's virtual path. A local descriptor gives its real path. A remote descriptor is looked
 * up by resource name through the registry, and the found resource's remote directory serves as
 * the root. Any other descriptor, or a lookup that yields no remote directory, fails with
 * IllegalArgumentException naming the path and login@host.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.resources.RemoteResourceDescriptor;
import com.elrorio.inet.mft.resources.VirtualRemoteFileDescriptor;
import com.elrorio.inet.vfs.LocalVfsFile;
import com.elrorio.inet.vfs.VfsFile;
import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.inet.vfs.VirtualLocalFileDescriptor;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

import java.io.File;

/** Mounts each resource of an account: a local folder, or the remote folder of a reverse proxy looked up by name. */
public class VfsFileFactory {
    private final EventRegistry resolver;
    private final String login;
    private final String host;
    private final String groupName;

    public VfsFileFactory(EventRegistry resolver, String login, String host, String groupName) {
        this.resolver = resolver;
        this.login = login;
        this.host = host;
        this.groupName = groupName;
    }

    public VfsFile create(GroupedResource resource) throws ServiceException {
        VirtualFileDescriptor descriptor = resource.descriptor;
        if (descriptor instanceof VirtualLocalFileDescriptor)
            return new LocalVfsFile(new File(((VirtualLocalFileDescriptor) descriptor).getRealPath()), descriptor.getPath());
        if (descriptor instanceof VirtualRemoteFileDescriptor) {
            // The registry answers a reference to the resource name; the result is checked by type
            // below rather than trusted to be a remote resource.
            Object proxy = resolver.process(new ResourceReference(((VirtualRemoteFileDescriptor) descriptor).getResourceName())).getResource();
            if (proxy instanceof RemoteResourceDescriptor && ((RemoteResourceDescriptor) proxy).getRemoteDirectory() != null)
                return new LocalVfsFile(new File(((RemoteResourceDescriptor) proxy).getRemoteDirectory().getPath()), descriptor.getPath());
        }
        // Reached by every descriptor that neither branch above returned for.
        throw new IllegalArgumentException("no folder for " + descriptor.getPath() + " of " + login + '@' + host);
    }
}
