package com.elrorio.util.keystore;

import java.security.PublicKey;

/** Writes a public key as an RFC 4716 (PuTTY) public key file. */
public class PuttyPublicKeyWriter extends PemArmorCodec<PublicKey> {

    public PuttyPublicKeyWriter(SshPublicKeyWriter writer) {
        super(writer);
    }
}
