package com.elrorio.util.keystore;

/** Writes a public key as a DER X.509 SubjectPublicKeyInfo. */
public class X509PublicKeyWriter extends PublicKeyDerWriter {
}
