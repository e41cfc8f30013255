package com.elrorio.util.keystore;

/** Writes a public key as one OpenSSH line. */
public class OpenSshPublicKeyWriter extends PublicKeyDataFormat {

    public OpenSshPublicKeyWriter(String provider) {
        super(provider);
    }
}
