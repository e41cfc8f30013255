/*
 * Contract for building PGP operation objects. An Encrypter is made from a recipient public key, a
 * signing private key, a signature algorithm name and switches for armour, integrity protection
 * and compression. A Decrypter is made from a secret key ring, its passphrase as a char array and
 * a public ring for checking signatures. Signers, Verifiers and KeySigners are created from single
 * keys. Every creation method reports failure through the nested checked CreationException.
 */
package com.elrorio.pgp;

import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRing;

/**
 * Implementations of this interface are expected to produce
 * {@link Encrypter}, {@link Decrypter}, {@link Signer}, {@link Verifier}, etc.
 */
public interface PgpFactory {

	Encrypter createEncrypter(
			PGPPublicKey publicKey,
			PGPPrivateKey signingKey,
			String signatureAlgoName,
			boolean armor,
			boolean integrityProtect,
			boolean compress
	) throws CreationException;

	Decrypter createDecrypter(
			PGPSecretKeyRing secretKeyring,
			char[] passphrase,
			PGPPublicKeyRing verifyingKey
	) throws CreationException;

	Signer createSigner(PGPPrivateKey privateKey, String algorithm) throws CreationException;

	Verifier createVerifier(PGPPublicKeyRing verifyingKeyRing) throws CreationException;

	KeySigner createKeySigner(PGPPrivateKey signingKey) throws CreationException;

	class CreationException extends Exception {

        public CreationException() {
            super();
        }

        public CreationException(String message) {
            super(message);
        }

        public CreationException(String message, Throwable cause) {
            super(message, cause);
        }

        public CreationException(Throwable cause) {
            super(cause);
        }
    }
}
