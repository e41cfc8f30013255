package com.elrorio.util.keystore;

/** Writes a public key as PEM text. */
public class PemPublicKeyWriter extends PublicKeyPemWriter {
}
