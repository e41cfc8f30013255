/*
 * Serialises a PgpKeystore to a stream and reads it back. The public-key section is written first
 * and the secret-key section second, and read consumes them in that same order. Each section is a
 * count followed, for every alias, by the alias text in a fixed charset and then the key ring's
 * encoded bytes. Any exception in either direction is passed to Exceptions.wrap, and whatever that
 * returns is thrown.
 */
package com.elrorio.pgp;

import com.elrorio.util.Exceptions;
import com.elrorio.util.Lists;
import com.elrorio.util.io.ByteArrayStreams;
import com.elrorio.util.io.DataCodec;
import com.elrorio.util.io.IntStreams;
import com.elrorio.util.io.StringStreams;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.operator.jcajce.JcaKeyFingerprintCalculator;

/**
 * Implements {@link DataCodec} contract for {@link PgpKeystore}.
 */
public class PGPKeystoreCodec implements DataCodec<PgpKeystore> {

    // XOR-encoded in the class file
    private static final String CHARSET = decode("");

    /**
     * Character i is XORed with one of five fixed keys picked by i % 5, repeating every five
     * characters, and the result is interned. Running the routine twice returns the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The section order must match read: if it were swapped, the reader would parse secret rings
     * as public ones.
     */
    public void write(PgpKeystore value, OutputStream output) throws IOException {
        try {
            writePublicKeys(value, output);
            writeSecretKeys(value, output);
        } catch (Exception e) {
            throw Exceptions.wrap(e);
        }

    }

    /**
     * The stream must be positioned at the start of data produced by write, because both sections
     * are read back to back from it.
     */
    public PgpKeystore read(InputStream input) throws IOException {
        try {
            Map<String, PGPPublicKeyRing> publicKeys = readPublicKeys(input);
            Map<String, PGPSecretKeyRing> secretKeys = readSecretKeys(input);
            return new PgpKeystore(publicKeys, secretKeys);
        } catch (Exception e) {
            throw Exceptions.wrap(e);
        }
    }

    /**
     * For example, a keystore with one public alias and no secret aliases produces: count 1, the
     * alias, its ring bytes, then count 0 from writeSecretKeys.
     */
    private void writePublicKeys(PgpKeystore value, OutputStream output) throws Exception {
        String[] aliases = value.getPublicAliases();
        IntStreams.write(aliases.length, output);
        for (String alias : aliases) {
            StringStreams.write(alias, CHARSET, output);
            // Each listed alias is looked up again to fetch its ring, so the alias list and the
            // lookups have to agree.
            ByteArrayStreams.write(value.findPublicKey(alias).getEncoded(), output);
        }
    }

    private void writeSecretKeys(PgpKeystore value, OutputStream output) throws Exception {
        String[] aliases = value.getSecretAliases();
        IntStreams.write(aliases.length, output);
        for (String alias : aliases) {
            StringStreams.write(alias, CHARSET, output);
            // Secret rings are written in their stored encoded form; nothing here asks for or
            // applies a passphrase.
            ByteArrayStreams.write(value.findSecretKey(alias).getEncoded(), output);
        }
    }

    private Map<String, PGPPublicKeyRing> readPublicKeys(InputStream input) throws Exception {
        // A count of zero or below skips the loop and returns an empty map.
        int count = IntStreams.read(input);
        Map<String, PGPPublicKeyRing> keyRings = Lists.newMap();
        for (int i = 0; i < count; i++) {
            String alias = StringStreams.read(CHARSET, input);
            byte[] bytes = ByteArrayStreams.read(input);
            // Each ring's bytes are parsed on their own with a new fingerprint calculator,
            // reversing the encoding done by writePublicKeys.
            PGPPublicKeyRing keyRing = new PGPPublicKeyRing(new ByteArrayInputStream(bytes), new JcaKeyFingerprintCalculator());
            // Under the Map contract, a repeated alias replaces the earlier ring, so the last one
            // read wins.
            keyRings.put(alias, keyRing);
        }
        return keyRings;
    }

    private Map<String, PGPSecretKeyRing> readSecretKeys(InputStream input) throws Exception {
        // Mirrors readPublicKeys but builds PGPSecretKeyRing instances; with a count of zero or
        // below the map stays empty.
        int count = IntStreams.read(input);
        Map<String, PGPSecretKeyRing> keyRings = Lists.newMap();
        for (int i = 0; i < count; i++) {
            String alias = StringStreams.read(CHARSET, input);
            byte[] bytes = ByteArrayStreams.read(input);
            PGPSecretKeyRing keyRing = new PGPSecretKeyRing(new ByteArrayInputStream(bytes), new JcaKeyFingerprintCalculator());
            // Under the Map contract, a repeated alias replaces the earlier secret ring.
            keyRings.put(alias, keyRing);
        }
        return keyRings;
    }
}
