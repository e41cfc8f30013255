/*
 * Builds at class load the SSH MAC list, keeping in the given order only the entries whose JCE Mac
 * this JDK provides.
 */
package com.elrorio.inet.ssh.protocol.marshaling.algorithms;

/**
 * The SSH MACs this JDK offers.
 */
public final class JceMacs {

    public static final JceMacFactory.Entry[] ALL = AlgorithmEntry.available(new JceMacFactory.Entry[]{
            new JceMacFactory.Entry("hmac-sha2-256", "HmacSHA256"),
            new JceMacFactory.Entry("hmac-sha2-512", "HmacSHA512"),
            new JceMacFactory.Entry("hmac-sha1", "HmacSHA1"),
            new JceMacFactory.Entry("hmac-md5", "HmacMD5")});

    private JceMacs() {
    }
}
