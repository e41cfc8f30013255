/*
 * Builds a JSON bean for one signature on a PGP key: its issuer key id, type, hash algorithm and
 * creation time, plus a signer name taken from the signer's secret key ring when the caller
 * supplies one.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import java.util.Date;
import java.util.Iterator;

import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPSignature;

/** JSON view of a signature on a PGP key, with the user id of the signer when its secret key is stored. */
public class PgpSignatureDescriptor {

    private String keyId;
    private String signer;
    private int signatureType;
    private int hashAlgorithm;
    private Date creationTime;

    public static PgpSignatureDescriptor descriptorFor(PGPSignature signature, PGPSecretKeyRing signerRing) {
        PgpSignatureDescriptor descriptor = new PgpSignatureDescriptor();
        // This is the same unpadded upper-case hex as PgpKeyEntryDescriptor's key id, so the same
        // id gives equal strings in both.
        descriptor.keyId = Long.toHexString(signature.getKeyID()).toUpperCase();
        // Without a ring, or when the ring's master key has no user id, signer stays null;
        // otherwise it is the first user id.
        if (signerRing != null) {
            Iterator<String> userIds = signerRing.getPublicKey().getUserIDs();
            descriptor.signer = userIds.hasNext() ? userIds.next() : null;
        }
        descriptor.signatureType = signature.getSignatureType();
        descriptor.hashAlgorithm = signature.getHashAlgorithm();
        descriptor.creationTime = signature.getCreationTime();
        return descriptor;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getSigner() {
        return signer;
    }

    public int getSignatureType() {
        return signatureType;
    }

    public int getHashAlgorithm() {
        return hashAlgorithm;
    }

    public Date getCreationTime() {
        return creationTime;
    }
}
