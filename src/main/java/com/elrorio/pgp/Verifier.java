package com.elrorio.pgp;

/**
 * Marker for PGP signature verifiers.
 */
public interface Verifier {
}
