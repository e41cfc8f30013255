/*
 * Parses an SSH wire-format public key blob of type ssh-rsa or ssh-dss into a PublicKey. Each
 * field is read as a length-prefixed string, and the resulting key spec is handed to a KeyFactory.
 * The input is copied into memory first, so available() reports exactly the bytes left, which both
 * the length check and the final trailing-bytes check rely on.
 */
package com.elrorio.util.keystore;

import com.elrorio.util.IoUtils;
import com.elrorio.util.io.DataReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.KeySpec;
import java.security.spec.RSAPublicKeySpec;

/** Reads a public key from the SSH public key blob (RFC 4253, 6.6). */
public class PublicKeySshReader implements DataReader<PublicKey> {

    private final String provider;

    public PublicKeySshReader(String provider) {
        this.provider = provider;
    }

    public PublicKey read(InputStream input) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        IoUtils.copy(input, buffer);
        DataInputStream data = new DataInputStream(new ByteArrayInputStream(buffer.toByteArray()));
        String type = new String(readString(data), StandardCharsets.US_ASCII);
        String algorithm;
        KeySpec spec;
        if (type.equals("ssh-rsa")) {
            // BigInteger reads the bytes as two's complement, so a leading zero byte keeps a
            // high-bit value positive; for example, 01 00 01 gives 65537. The exponent comes
            // before the modulus in the blob, while RSAPublicKeySpec takes them the other way
            // round.
            BigInteger exponent = new BigInteger(readString(data));
            BigInteger modulus = new BigInteger(readString(data));
            algorithm = "RSA";
            spec = new RSAPublicKeySpec(modulus, exponent);
        } else if (type.equals("ssh-dss")) {
            BigInteger p = new BigInteger(readString(data));
            BigInteger q = new BigInteger(readString(data));
            BigInteger g = new BigInteger(readString(data));
            BigInteger y = new BigInteger(readString(data));
            algorithm = "DSA";
            spec = new DSAPublicKeySpec(y, p, q, g);
        } else {
            // Unknown key types fail with the type name as the message.
            throw new IOException(type);
        }
        // Any bytes left after the last field make the blob invalid.
        if (data.available() > 0) {
            throw new IOException(type);
        }
        try {
            KeyFactory factory = provider == null ? KeyFactory.getInstance(algorithm) : KeyFactory.getInstance(algorithm, provider);
            return factory.generatePublic(spec);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static byte[] readString(DataInputStream data) throws IOException {
        int length = data.readInt();
        // A negative length, or one longer than what remains, fails before any allocation; for
        // example, a declared length of 1000 with 12 bytes left is rejected. Fewer than 4 bytes
        // for the length itself end in EOFException from readInt.
        if (length < 0 || length > data.available()) {
            throw new IOException(String.valueOf(length));
        }
        byte[] bytes = new byte[length];
        data.readFully(bytes);
        return bytes;
    }
}
