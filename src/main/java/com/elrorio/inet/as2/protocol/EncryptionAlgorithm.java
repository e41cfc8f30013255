/*
 * Maps each AS2 content encryption algorithm to its object identifier string and finds the
 * algorithm for a given identifier.
 */
package com.elrorio.inet.as2.protocol;

/** The content encryption algorithms of AS2 messages, with their object identifiers. */
public enum EncryptionAlgorithm {
    TRIPLE_DES("1.2.840.113549.3.7"),
    RC2("1.2.840.113549.3.2"),
    AES128("2.16.840.1.101.3.4.1.2"),
    AES192("2.16.840.1.101.3.4.1.22"),
    AES256("2.16.840.1.101.3.4.1.42");

    public final String oid;

    EncryptionAlgorithm(String oid) {
        this.oid = oid;
    }

    /**
     * Scans in declaration order with an exact, case-sensitive string match. An unknown or null
     * oid returns null.
     */
    public static EncryptionAlgorithm forOid(String oid) {
        for (EncryptionAlgorithm algorithm : values()) {
            if (algorithm.oid.equals(oid)) {
                return algorithm;
            }
        }
        return null;
    }
}
