/*
 * Filters the key exchange list at class load, keeping only entries whose key pair generator and
 * digest this JDK provides.
 */
package com.elrorio.inet.ssh.protocol.transport.keyexchange;

import com.elrorio.inet.ssh.protocol.marshaling.algorithms.AlgorithmEntry;

/**
 * The SSH key exchanges this JDK offers.
 */
public final class KeyExchanges {

    /**
     * Three entries share "DH" and two of those use SHA-256, so those two always stand or fall
     * together. An entry that fails is dropped on its own, not the whole array.
     */
    public static final ComponentKeyExchangeFactory.Entry[] ALL = AlgorithmEntry.available(new ComponentKeyExchangeFactory.Entry[]{
            new ComponentKeyExchangeFactory.Entry("ecdh-sha2-nistp256", "EC", "SHA-256"),
            new ComponentKeyExchangeFactory.Entry("diffie-hellman-group14-sha256", "DH", "SHA-256"),
            new ComponentKeyExchangeFactory.Entry("diffie-hellman-group14-sha1", "DH", "SHA-1"),
            new ComponentKeyExchangeFactory.Entry("diffie-hellman-group-exchange-sha256", "DH", "SHA-256")});

    private KeyExchanges() {
    }
}
