/*
 * Encodes an RSA or DSA public key as an SSH wire-format blob. The key is first translated by a
 * KeyFactory for its own algorithm. Its type name and numbers are then written as length-prefixed
 * strings into a memory buffer, which is copied to the output only once it is complete. Any other
 * key type raises IOException naming the algorithm, with nothing written.
 */
package com.elrorio.util.keystore;

import com.elrorio.util.io.DataWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;

/** Writes a public key as the SSH public key blob (RFC 4253, 6.6). */
public class PublicKeyOpenSshWriter implements DataWriter<PublicKey> {

    private final String provider;

    public PublicKeyOpenSshWriter(String provider) {
        this.provider = provider;
    }

    public void write(PublicKey key, OutputStream output) throws IOException {
        Key translated;
        try {
            // Translation turns a key from any provider into one that implements RSAPublicKey or
            // DSAPublicKey, so the instanceof checks below can recognise it. A null provider means
            // the default provider lookup.
            KeyFactory factory = provider == null ? KeyFactory.getInstance(key.getAlgorithm()) : KeyFactory.getInstance(key.getAlgorithm(), provider);
            translated = factory.translateKey(key);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(buffer);
        if (translated instanceof RSAPublicKey) {
            RSAPublicKey rsa = (RSAPublicKey) translated;
            writeString(data, "ssh-rsa".getBytes(StandardCharsets.US_ASCII));
            // toByteArray gives the minimal two's-complement bytes and adds a leading zero when
            // the top bit is set, which keeps the value positive. For example, exponent 65537
            // becomes 01 00 01 and is written as 00 00 00 03 01 00 01. The exponent precedes the
            // modulus.
            writeString(data, rsa.getPublicExponent().toByteArray());
            writeString(data, rsa.getModulus().toByteArray());
        } else if (translated instanceof DSAPublicKey) {
            DSAPublicKey dsa = (DSAPublicKey) translated;
            DSAParams params = dsa.getParams();
            writeString(data, "ssh-dss".getBytes(StandardCharsets.US_ASCII));
            writeString(data, params.getP().toByteArray());
            writeString(data, params.getQ().toByteArray());
            writeString(data, params.getG().toByteArray());
            writeString(data, dsa.getY().toByteArray());
        } else {
            throw new IOException(key.getAlgorithm());
        }
        data.flush();
        output.write(buffer.toByteArray());
    }

    /**
     * Writes one SSH string: a 4-byte big-endian length, then the bytes.
     */
    private static void writeString(DataOutputStream data, byte[] bytes) throws IOException {
        data.writeInt(bytes.length);
        data.write(bytes);
    }
}
