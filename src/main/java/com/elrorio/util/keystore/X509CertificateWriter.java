package com.elrorio.util.keystore;

/** Writes an X.509 certificate in its DER encoding. */
public class X509CertificateWriter extends CertificateDerWriter {
}
