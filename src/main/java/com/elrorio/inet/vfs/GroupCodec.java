package com.elrorio.inet.vfs;

import com.elrorio.util.io.SerializedCodec;

/**
 * Stores a group with its resources.
 */
public class GroupCodec extends SerializedCodec<Group> {

    public GroupCodec() {
        super(Group.class);
    }
}
