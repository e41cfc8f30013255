package com.elrorio.inet.mft.management.descriptors;

/** Base of the descriptors of the file transfer protocol services. */
public abstract class TransportServiceDescriptor extends ServiceDescriptor {
    private int port;

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
