package com.elrorio.inet.vfs;

public abstract class VirtualFileDescriptor {
}
