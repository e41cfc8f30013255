package com.elrorio.pgp;

/**
 * Enables signing of data using PGP.
 */
public interface Signer {

    byte[] process(byte[] data, boolean armor) throws Encrypter.EncryptionException;
}
