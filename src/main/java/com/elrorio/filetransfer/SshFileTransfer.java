/*
 * Opens the SSH session that the SFTP and SCP subclasses build on. It uses the inherited host,
 * port, user and password plus an optional private key. Subclasses reach the session through
 * session(), which fails with "not connected" while it is null.
 */
package com.elrorio.filetransfer;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

/** An SSH session through jsch, with a private key and/or the password; host keys are not checked. */
public abstract class SshFileTransfer extends AbstractFileTransfer {

    /**
     * Null or empty means no key is offered.
     */
    private byte[] privateKey;

    protected Session session;

    protected SshFileTransfer(String host, int port, String user, String password) {
        // Port 22 is used when the given port is not positive.
        super(host, port, 22, user, password);
    }

    /** A private key in PEM or OpenSSH form, without a passphrase. */
    public void setPrivateKey(byte[] privateKey) {
        this.privateKey = privateKey;
    }

    protected void openSession() throws FileTransferException {
        try {
            JSch jsch = new JSch();
            if (privateKey != null && privateKey.length > 0) {
                // A copy of the key goes to jsch, with no public key and no passphrase.
                jsch.addIdentity(user, privateKey.clone(), null, null);
            }
            Session opened = jsch.getSession(user, host, port);
            // A key and a password can both be offered.
            if (password != null) {
                opened.setPassword(password);
            }
            opened.setConfig("StrictHostKeyChecking", "no");
            opened.connect(TIMEOUT);
            // Stored only once connected, so a failed attempt leaves session null.
            session = opened;
        } catch (JSchException e) {
            throw FileTransferException.wrap(e);
        }
    }

    /**
     * Can be called repeatedly and throws nothing.
     */
    public void disconnect() {
        if (session != null) {
            session.disconnect();
            session = null;
        }
    }

    protected Session session() throws FileTransferException {
        if (session == null) {
            throw new FileTransferException("not connected to " + this);
        }
        return session;
    }
}
