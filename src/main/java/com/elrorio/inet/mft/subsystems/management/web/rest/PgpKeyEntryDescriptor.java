/*
 * Turns a stored PGP public or secret key ring into a flat bean of strings, numbers and a date for
 * the JSON API. Both public factories hand the ring's master public key to one private builder,
 * and the two differ only in the secret flag they pass. The getters then return the built values
 * unchanged.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.util.encoders.Hex;

/** JSON view of a stored PGP key ring. */
public class PgpKeyEntryDescriptor {

    private String alias;
    private String keyId;
    private String fingerprint;
    private String[] userIds;
    private int algorithm;
    private int bitStrength;
    private Date creationTime;
    private boolean secret;

    public static PgpKeyEntryDescriptor descriptorFor(String alias, PGPPublicKeyRing ring) {
        return descriptorFor(alias, ring.getPublicKey(), false);
    }

    /**
     * Only the public key of the secret ring is read; the secret flag marks the descriptor as
     * coming from a secret ring.
     */
    public static PgpKeyEntryDescriptor descriptorFor(String alias, PGPSecretKeyRing ring) {
        return descriptorFor(alias, ring.getPublicKey(), true);
    }

    private static PgpKeyEntryDescriptor descriptorFor(String alias, PGPPublicKey key, boolean secret) {
        PgpKeyEntryDescriptor descriptor = new PgpKeyEntryDescriptor();
        descriptor.alias = alias;
        // Long.toHexString writes no leading zeros and treats the id as unsigned, so id
        // 0x0A1B2C3D4E5F6071 becomes "A1B2C3D4E5F6071", while a negative id gives all 16 digits.
        descriptor.keyId = Long.toHexString(key.getKeyID()).toUpperCase();
        descriptor.fingerprint = Hex.toHexString(key.getFingerprint()).toUpperCase();
        // User ids are copied in the key's iterator order, and a key with none gives an empty
        // array rather than null.
        List<String> userIds = new ArrayList<String>();
        Iterator<String> iterator = key.getUserIDs();
        while (iterator.hasNext()) {
            userIds.add(iterator.next());
        }
        descriptor.userIds = userIds.toArray(new String[userIds.size()]);
        descriptor.algorithm = key.getAlgorithm();
        descriptor.bitStrength = key.getBitStrength();
        descriptor.creationTime = key.getCreationTime();
        descriptor.secret = secret;
        return descriptor;
    }

    public String getAlias() {
        return alias;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public String[] getUserIds() {
        return userIds;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public int getBitStrength() {
        return bitStrength;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public boolean isSecret() {
        return secret;
    }
}
