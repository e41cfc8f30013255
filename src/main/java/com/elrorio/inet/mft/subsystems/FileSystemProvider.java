package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.Group;
import com.elrorio.inet.vfs.VfsFileSystem;

import java.util.Collection;

/** Builds the virtual file system an account sees. */
public interface FileSystemProvider {

    VfsFileSystem resolveForAccount(Account account, String host, Collection<Group> groups, String groupName) throws ResourceResolutionException;
}
