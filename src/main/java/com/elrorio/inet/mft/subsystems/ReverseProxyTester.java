/*
 * Tests a reverse proxy without storing it. A private event registry answers resource references
 * with only the proxy under test, and a resource resolver mounts a remote descriptor naming that
 * proxy at the root path. Listing the default root that results reaches the proxy, and any failure
 * is rethrown as a ServiceException for the request. Lookup can also serve any fixed set of
 * proxies.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.TestReverseProxyRequest;
import com.elrorio.inet.mft.resources.VirtualRemoteFileDescriptor;
import com.elrorio.inet.vfs.Group;
import com.elrorio.inet.vfs.VfsFile;
import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.inet.vfs.VirtualPaths;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.LookupException;
import com.elrorio.util.NamedEventRegistry;
import com.elrorio.util.ServiceException;
import com.elrorio.util.resources.ResourceDescriptor;

import java.util.Collections;

/** Tries a reverse proxy by mounting its remote folder at the root, as an account would see it, and listing it. */
public class ReverseProxyTester {

    public boolean handleTestReverseProxyRequest(TestReverseProxyRequest request, EventRegistry source) throws ServiceException {
        ResourceDescriptor proxy = request.getDescriptor();
        NamedEventRegistry lookups = new NamedEventRegistry(ReverseProxyTester.class.getName());
        // Registered for ResourceReference on this private registry, the lookup supplies the proxy
        // to the resolver without touching any domain's stored proxies.
        lookups.register(new Lookup(proxy), ResourceReference.class);
        try {
            VfsFile root = new ResourceResolver(lookups).resolveResources(
                    new VirtualFileDescriptor[]{new VirtualRemoteFileDescriptor(VirtualPaths.rootPath(), proxy.getName())},
                    Collections.<Group>emptyList(), ReverseProxyTester.class.getSimpleName(), "127.0.0.1", null, null).getDefaultRoot();
            root.listFiles();
        } catch (Exception e) {
            throw new ServiceException(request, e);
        }
        return true;
    }

    /** Finds reverse proxies by name: the one under test, or the ones a domain keeps. */
    public static class Lookup implements ResourceLookup {
        private final ResourceDescriptor[] proxies;

        public Lookup(ResourceDescriptor... proxies) {
            this.proxies = proxies;
        }

        public Object resolve(ResourceReference reference) throws LookupException {
            // A linear search by exact name: the first match wins, and when nothing matches a
            // LookupException carrying the name is thrown.
            for (ResourceDescriptor proxy : proxies) {
                if (reference.getName().equals(proxy.getName()))
                    return proxy;
            }
            throw new LookupException(reference.getName());
        }

        public boolean handleResourceReference(ResourceReference reference, EventRegistry source) throws LookupException {
            // The resolved proxy is stored on the reference for the caller to read back; a failed
            // lookup leaves it unset and passes the exception on.
            reference.setResource(resolve(reference));
            return true;
        }
    }
}
