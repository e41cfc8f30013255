/*
 * Builds a per-login virtual file system from an account's own resource descriptors plus those of
 * its groups. Descriptors are tagged with a group name, sorted with GroupedResourceComparator and
 * de-duplicated. Each one is then turned into a VfsFile by a VfsFileFactory bound to the login,
 * host and group name, and entries that fail are logged and skipped. When prioritizeOwnResources
 * is set, the first root-path file is moved to the front and a list without one is rejected. Any
 * failure is rethrown as ResourceResolutionException.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.Group;
import com.elrorio.inet.vfs.ResourceFileSystem;
import com.elrorio.inet.vfs.VfsFile;
import com.elrorio.inet.vfs.VfsFileSystem;
import com.elrorio.inet.vfs.VfsPaths;
import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.util.Guard;
import com.elrorio.util.CollectionUtils;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.Lists;
import com.elrorio.util.MappingIterator;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ResourceResolver implements FileSystemProvider {

    private final EventRegistry resolver;
    private final boolean prioritizeOwnResources;
    /**
     * One comparator is shared by every call; collectDescriptors sorts with it before duplicates
     * are dropped.
     */
    private final GroupedResourceComparator resourceComparator;
    private final Logger logger;

    public ResourceResolver(EventRegistry resolver, boolean prioritizeOwnResources) {
        Guard.notNull(resolver);
        this.resolver = resolver;
        this.prioritizeOwnResources = prioritizeOwnResources;
        this.resourceComparator = new GroupedResourceComparator();
        this.logger = Logger.getLogger(messages[0]);
    }

    /**
     * Defaults prioritizeOwnResources to true, so resolution through this constructor requires a
     * root resource.
     */
    public ResourceResolver(EventRegistry resolver) {
        this(resolver, true);
    }

    public VfsFileSystem resolveForAccount(Account account, String host, Collection<Group> groups, String groupName) throws ResourceResolutionException {
        VirtualFileDescriptor[] resources = account.getResources();
        // Only the first group the account's collection yields tags the account's own descriptors;
        // with no groups they are tagged null.
        String accountGroup = account.getGroups().isEmpty() ? null : account.getGroups().iterator().next();
        return resolveResources(resources, groups, account.getLogin(), host, groupName, accountGroup);
    }

    public VfsFileSystem resolveResources(VirtualFileDescriptor[] resources, Collection<Group> groups, String login, String host, String groupName, String accountGroup) throws ResourceResolutionException {
        // Catches Throwable, so Errors and runtime failures from collecting, building or the root
        // check all leave through ResourceResolutionException.wrap.
        try {
            Collection<GroupedResource> groupedResources = collectDescriptors(resources, groups, accountGroup);
            Collection<VfsFile> resourceCollection = buildResources(groupedResources, new VfsFileFactory(resolver, login, host, groupName));
            return new ResourceFileSystem(resourceCollection);
        } catch (Throwable t) {
            throw ResourceResolutionException.wrap(t);
        }
    }

    private Collection<GroupedResource> collectDescriptors(VirtualFileDescriptor[] resources, Collection<Group> groups, String groupName) {
        // Account-level descriptors come first, tagged with the account group passed as groupName,
        // not with the group name given to the factory.
        List<GroupedResource> descriptors = CollectionUtils.toList(MappingIterator.map(resources, new GroupedResourceMapper(groupName)));

        for (Group group : groups) {
            descriptors.addAll(CollectionUtils.toList(MappingIterator.map(group.getResources(), new GroupedResourceMapper(group.getName()))));
            // When halted mid-loop, the descriptors gathered so far are returned unsorted.
            if (AbstractSubsystem.halted) {
                return new LinkedHashSet<GroupedResource>(descriptors);
            }
        }

        Collections.sort(descriptors, resourceComparator);
        // LinkedHashSet keeps the sorted order and drops any descriptor equal to an earlier one,
        // so of two equal descriptors the one sorting first is kept.
        return new LinkedHashSet<GroupedResource>(descriptors);
    }

    private Collection<VfsFile> buildResources(Collection<GroupedResource> groupedResources, VfsFileFactory factory) throws ResourceResolutionException {
        List<VfsFile> resources = Lists.newList();
        for (GroupedResource resource : groupedResources) {
            addResource(resource, factory, resources);
            // Halting returns the partial list without the root check.
            if (AbstractSubsystem.halted) {
                return resources;
            }
        }

        if (prioritizeOwnResources) {
            moveMatchingToFront(resources);
        }
        return resources;
    }

    /**
     * Catches Exception only: a descriptor the factory cannot build is logged and left out, so one
     * bad entry does not fail the whole file system, while Errors still reach resolveResources.
     */
    private void addResource(GroupedResource resource, VfsFileFactory factory, List<VfsFile> resources) {
        try {
            resources.add(factory.create(resource));
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Moves only the first root-path file to index 0, e.g. [a, /, b] becomes [/, a, b], and the
     * others keep their order. If the scan finds no root, or stops because of halted,
     * NoRootResourceException is thrown.
     */
    private void moveMatchingToFront(List<VfsFile> resources) throws ResourceResolutionException {
        for (int i = 0; i < resources.size(); i++) {
            VfsFile resource = resources.get(i);
            if (VfsPaths.isRoot(resource.getPath())) {
                resources.remove(i);
                resources.add(0, resource);
                return;
            }
            if (AbstractSubsystem.halted) {
                break;
            }
        }
        throw new NoRootResourceException();
    }

    private void logError(Exception ex) {
        if (logger.isLoggable(Level.WARNING)) {
            logger.log(Level.WARNING, messages[1], ex);
        }
    }

    /**
     * messages[0] names the logger in the constructor and messages[1] is the warning text for
     * skipped descriptors; both are set once by the static block.
     */
    private static final String[] messages;

    // XOR-decoded strings
    static {
        String[] decoded = new String[2];
        char[] chars = "".toCharArray();
        for (int idx = 0, max = chars.length; idx < max; idx++) {
            chars[idx] = (char) (
                    chars[idx] ^ (idx % 5 == 0 ? 68 : idx % 5 == 1 ? 68 : idx % 5 == 2 ? 98 : idx % 5 == 3 ? 117 : 30));
        }
        decoded[0] = new String(chars).intern();
        chars = "".toCharArray();
        for (int idx = 0, max = chars.length; idx < max; idx++) {
            chars[idx] = (char) (
                    chars[idx] ^ (idx % 5 == 0 ? 68 : idx % 5 == 1 ? 68 : idx % 5 == 2 ? 98 : idx % 5 == 3 ? 117 : 30));
        }
        decoded[1] = new String(chars).intern();
        messages = decoded;
    }
}
