package com.elrorio.util.keystore;

/** Stored public keys by alias. */
public class PublicKeyMap extends AliasMap<PublicKeyRecord> {

    private static final long serialVersionUID = 1L;
}
