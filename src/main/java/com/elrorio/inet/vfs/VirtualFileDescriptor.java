package com.elrorio.inet.vfs;

import java.io.Serializable;

public abstract class VirtualFileDescriptor implements Serializable {
}
