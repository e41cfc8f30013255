/*
 * Lists the AS2 signature algorithms, each with its JCA signature name, its hash and its key
 * algorithm. Lookups work either by signature name or by key algorithm.
 */
package com.elrorio.inet.as2.protocol;

import java.util.ArrayList;
import java.util.List;

/** The signature algorithms of AS2 messages: a hash with a key algorithm, under their JCA name. */
public enum SignatureAlgorithm {
    SHA1_RSA("SHA1withRSA", "SHA1", "RSA"),
    SHA256_RSA("SHA256withRSA", "SHA256", "RSA"),
    SHA384_RSA("SHA384withRSA", "SHA384", "RSA"),
    SHA512_RSA("SHA512withRSA", "SHA512", "RSA"),
    SHA1_DSA("SHA1withDSA", "SHA1", "DSA"),
    /**
     * The key algorithm is "EC", the JCA name for elliptic curve keys, so algorithmsOf("ECDSA")
     * finds nothing.
     */
    SHA256_ECDSA("SHA256withECDSA", "SHA256", "EC");

    public final String name;
    public final String hashAlgorithm;
    public final String asymmetricalAlgorithm;

    SignatureAlgorithm(String name, String hashAlgorithm, String asymmetricalAlgorithm) {
        this.name = name;
        this.hashAlgorithm = hashAlgorithm;
        this.asymmetricalAlgorithm = asymmetricalAlgorithm;
    }

    /**
     * Matches the JCA name ignoring case, so "sha256withrsa" gives SHA256_RSA. No match, or a null
     * name, gives null.
     */
    public static SignatureAlgorithm forName(String name) {
        for (SignatureAlgorithm algorithm : values()) {
            if (algorithm.name.equalsIgnoreCase(name))
                return algorithm;
        }
        return null;
    }

    /** The algorithms that sign with a key of this algorithm. */
    public static SignatureAlgorithm[] algorithmsOf(String keyAlgorithm) {
        // Results keep declaration order. For example, "rsa" gives SHA1_RSA, SHA256_RSA,
        // SHA384_RSA and SHA512_RSA; "EC" gives only SHA256_ECDSA; an unknown key algorithm gives
        // an empty array.
        List<SignatureAlgorithm> algorithms = new ArrayList<SignatureAlgorithm>();
        for (SignatureAlgorithm algorithm : values()) {
            if (algorithm.asymmetricalAlgorithm.equalsIgnoreCase(keyAlgorithm))
                algorithms.add(algorithm);
        }
        return algorithms.toArray(new SignatureAlgorithm[algorithms.size()]);
    }
}
