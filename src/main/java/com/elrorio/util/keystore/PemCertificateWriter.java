package com.elrorio.util.keystore;

/** Writes a certificate as PEM text. */
public class PemCertificateWriter extends CertificatePemWriter {
}
