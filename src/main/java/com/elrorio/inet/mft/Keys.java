/*
 * Serializable key store. Server key pairs, host and client public keys, and host and client
 * certificates sit in maps that default serialization writes. PGP public and secret key rings sit
 * in a transient PgpKeystore that writeObject and readObject handle by hand after the default
 * fields. Each ring group is written as a count, then every ring's alias and length-prefixed
 * encoded bytes, with public rings before secret rings. readObject must consume them in exactly
 * that order, or the stream misaligns.
 */
package com.elrorio.inet.mft;

import com.elrorio.pgp.PgpKeystore;
import com.elrorio.util.keystore.CertificateMap;
import com.elrorio.util.keystore.KeyPairMap;
import com.elrorio.util.keystore.PublicKeyMap;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.operator.jcajce.JcaKeyFingerprintCalculator;

/** The server's key store: server key pairs, host and client public keys and certificates, PGP keys. */
public class Keys implements Serializable {

    private static final long serialVersionUID = 1L;

    private final KeyPairMap serverKeyPairs = new KeyPairMap();
    private final PublicKeyMap hostPublicKeys = new PublicKeyMap();
    private final PublicKeyMap clientPublicKeys = new PublicKeyMap();
    private final CertificateMap hostCertificates = new CertificateMap();
    private final CertificateMap clientCertificates = new CertificateMap();
    /**
     * Transient because writeObject writes the rings itself. This initializer does not run on
     * deserialization, so readObject rebuilds the store.
     */
    private transient PgpKeystore pgpKeys = new PgpKeystore(new LinkedHashMap<String, PGPPublicKeyRing>(), new LinkedHashMap<String, PGPSecretKeyRing>());

    public KeyPairMap getServerKeyPairs() {
        return serverKeyPairs;
    }

    public PublicKeyMap getHostPublicKeys() {
        return hostPublicKeys;
    }

    public PublicKeyMap getClientPublicKeys() {
        return clientPublicKeys;
    }

    public CertificateMap getHostCertificates() {
        return hostCertificates;
    }

    public CertificateMap getClientCertificates() {
        return clientCertificates;
    }

    public PgpKeystore getPgpKeys() {
        return pgpKeys;
    }

    private void writeObject(ObjectOutputStream output) throws IOException {
        output.defaultWriteObject();
        Map<String, PGPPublicKeyRing> publicKeys = pgpKeys.getPublicKeys();
        // The count comes first so readObject knows how many alias and byte-block pairs follow.
        // Two public rings give 2, then alias, length and bytes twice.
        output.writeInt(publicKeys.size());
        for (Map.Entry<String, PGPPublicKeyRing> entry : publicKeys.entrySet()) {
            output.writeUTF(entry.getKey());
            writeBytes(output, entry.getValue().getEncoded());
        }
        Map<String, PGPSecretKeyRing> secretKeys = pgpKeys.getSecretKeys();
        output.writeInt(secretKeys.size());
        for (Map.Entry<String, PGPSecretKeyRing> entry : secretKeys.entrySet()) {
            output.writeUTF(entry.getKey());
            writeBytes(output, entry.getValue().getEncoded());
        }
    }

    private void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException {
        input.defaultReadObject();
        Map<String, PGPPublicKeyRing> publicKeys = new LinkedHashMap<String, PGPPublicKeyRing>();
        // Counts down from the stored count; a count of zero or less reads no entries.
        for (int i = input.readInt(); i > 0; i--) {
            String alias = input.readUTF();
            // A LinkedHashMap keeps the aliases in the order they were written.
            publicKeys.put(alias, new PGPPublicKeyRing(new ByteArrayInputStream(readBytes(input)), new JcaKeyFingerprintCalculator()));
        }
        Map<String, PGPSecretKeyRing> secretKeys = new LinkedHashMap<String, PGPSecretKeyRing>();
        for (int i = input.readInt(); i > 0; i--) {
            String alias = input.readUTF();
            // The secret ring constructor can throw PGPException, which is wrapped in an
            // IOException to fit readObject's signature.
            try {
                secretKeys.put(alias, new PGPSecretKeyRing(new ByteArrayInputStream(readBytes(input)), new JcaKeyFingerprintCalculator()));
            } catch (PGPException e) {
                throw new IOException(e);
            }
        }
        // The transient store is replaced only after both maps have been read in full.
        pgpKeys = new PgpKeystore(publicKeys, secretKeys);
    }

    /**
     * The length prefix lets readBytes allocate an exact buffer: 300 encoded bytes are written as
     * the int 300 followed by those 300 bytes.
     */
    private static void writeBytes(ObjectOutputStream output, byte[] bytes) throws IOException {
        output.writeInt(bytes.length);
        output.write(bytes);
    }

    private static byte[] readBytes(ObjectInputStream input) throws IOException {
        // readFully fills the whole buffer or throws EOFException if the stream ends first.
        byte[] bytes = new byte[input.readInt()];
        input.readFully(bytes);
        return bytes;
    }
}
