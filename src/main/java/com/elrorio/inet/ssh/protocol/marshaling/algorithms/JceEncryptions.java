/*
 * Builds, once at class load, the list of SSH ciphers whose JCE transformation this JDK supports,
 * keeping the order given.
 */
package com.elrorio.inet.ssh.protocol.marshaling.algorithms;

/**
 * The SSH ciphers this JDK offers.
 */
public final class JceEncryptions {

    /**
     * The three ctr names share one transformation, because key length is not part of it. So those
     * three entries stay or go together, and the same holds for the two AES cbc names.
     */
    public static final JceEncryptionFactory.Entry[] ALL = AlgorithmEntry.available(new JceEncryptionFactory.Entry[]{
            new JceEncryptionFactory.Entry("aes128-ctr", "AES/CTR/NoPadding"),
            new JceEncryptionFactory.Entry("aes192-ctr", "AES/CTR/NoPadding"),
            new JceEncryptionFactory.Entry("aes256-ctr", "AES/CTR/NoPadding"),
            new JceEncryptionFactory.Entry("aes128-cbc", "AES/CBC/NoPadding"),
            new JceEncryptionFactory.Entry("aes256-cbc", "AES/CBC/NoPadding"),
            new JceEncryptionFactory.Entry("3des-cbc", "DESede/CBC/NoPadding")});

    private JceEncryptions() {
    }
}
