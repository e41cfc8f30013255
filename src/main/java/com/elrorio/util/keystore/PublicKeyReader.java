/*
 * Decodes DER X.509 SubjectPublicKeyInfo bytes into a PublicKey using a KeyFactory for the
 * algorithm fixed at construction. The factory comes from the named provider, or from the default
 * lookup when the provider is null.
 */
package com.elrorio.util.keystore;

import com.elrorio.util.IoUtils;
import com.elrorio.util.io.DataReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/** Reads a public key of one algorithm from a DER X.509 SubjectPublicKeyInfo. */
public class PublicKeyReader implements DataReader<PublicKey> {

    private final String algorithm;
    private final String provider;

    public PublicKeyReader(String algorithm, String provider) {
        this.algorithm = algorithm;
        this.provider = provider;
    }

    public PublicKey read(InputStream input) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        IoUtils.copy(input, buffer);
        try {
            KeyFactory factory = provider == null ? KeyFactory.getInstance(algorithm) : KeyFactory.getInstance(algorithm, provider);
            // The whole input is taken as the encoded key. An unknown algorithm or provider, or
            // bytes the factory rejects, surface as IOException wrapping the security exception.
            return factory.generatePublic(new X509EncodedKeySpec(buffer.toByteArray()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
