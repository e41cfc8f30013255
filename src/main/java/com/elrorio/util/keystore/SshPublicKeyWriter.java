package com.elrorio.util.keystore;

/** Writes a public key as the SSH public key blob (RFC 4253, 6.6). */
public class SshPublicKeyWriter extends PublicKeyOpenSshWriter {

    public SshPublicKeyWriter(String provider) {
        super(provider);
    }
}
