package com.elrorio.util.keystore;

/** Stored key pairs by alias. */
public class KeyPairMap extends AliasMap<KeyPairRecord> {

    private static final long serialVersionUID = 1L;
}
