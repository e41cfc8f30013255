/*
 * Stand-in for AFTP, the maker's own accelerated file transfer protocol, which no package serves:
 * it carries the same operations over plain FTP and keeps the key store it is handed without using it.
 */
package com.elrorio.filetransfer;

import java.security.KeyStore;

public class AftpFileTransfer extends FtpFileTransfer {

    private KeyStore keyStore;
    private String keyStorePassword;

    public AftpFileTransfer(String host, int port, String user, String password) {
        super(host, port, user, password);
    }

    public void setKeyStore(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    public void setKeyStorePassword(String keyStorePassword) {
        this.keyStorePassword = keyStorePassword;
    }
}
