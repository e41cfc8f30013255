/*
 * Parses a public key from PEM text or, when no PEM block is found, from raw DER. The resulting
 * SubjectPublicKeyInfo is converted to a PublicKey through Bouncy Castle's JCA converter. The
 * input is read fully into memory so the same bytes can be offered to both parsers.
 */
package com.elrorio.util.keystore;

import com.elrorio.util.IoUtils;
import com.elrorio.util.io.DataReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;

/** Reads a public key of any algorithm from PEM text, or from the DER body of one. */
public class PublicKeyPemReader implements DataReader<PublicKey> {

    private final String provider;

    public PublicKeyPemReader(String provider) {
        this.provider = provider;
    }

    public PublicKey read(InputStream input) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        IoUtils.copy(input, buffer);
        byte[] data = buffer.toByteArray();
        // Only the first PEM object is read. readObject returns null when the text holds none, and
        // that is taken to mean the bytes are DER.
        Object object = new PEMParser(new InputStreamReader(new ByteArrayInputStream(data), StandardCharsets.US_ASCII)).readObject();
        SubjectPublicKeyInfo info;
        if (object == null) {
            info = SubjectPublicKeyInfo.getInstance(data);
        } else if (object instanceof SubjectPublicKeyInfo) {
            info = (SubjectPublicKeyInfo) object;
        } else {
            // Other PEM objects, such as certificates or private keys, are rejected with their
            // class name as the message.
            throw new IOException(object.getClass().getName());
        }
        JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
        // Without a provider name the converter keeps its own default provider choice.
        if (provider != null) {
            converter.setProvider(provider);
        }
        return converter.getPublicKey(info);
    }
}
