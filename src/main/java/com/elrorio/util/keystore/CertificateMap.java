package com.elrorio.util.keystore;

/** Stored certificates by alias. */
public class CertificateMap extends AliasMap<CertificateEntry> {

    private static final long serialVersionUID = 1L;
}
