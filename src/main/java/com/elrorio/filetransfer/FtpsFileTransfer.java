/*
 * Switches FtpFileTransfer to TLS in two steps. createClient supplies an FTPSClient, and once the
 * user is logged in, loggedIn sends the commands that protect the data connections.
 */
package com.elrorio.filetransfer;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.commons.net.util.TrustManagerUtils;

import java.io.IOException;

/** FTP over TLS, explicit (AUTH TLS) or implicit (port 990), data channel protected; server certificates are not checked. */
public class FtpsFileTransfer extends FtpFileTransfer {

    private static final int IMPLICIT_PORT = 990;

    private final boolean implicit;

    public FtpsFileTransfer(String host, int port, String user, String password, boolean implicit) {
        // The default port follows the mode: 990 when implicit, 21 otherwise.
        super(host, port, implicit ? IMPLICIT_PORT : FTP.DEFAULT_PORT, user, password);
        this.implicit = implicit;
    }

    @Override
    protected FTPClient createClient() {
        // true starts TLS as soon as the socket opens; false negotiates it after connecting.
        FTPSClient ftps = new FTPSClient(implicit);
        ftps.setTrustManager(TrustManagerUtils.getAcceptAllTrustManager());
        return ftps;
    }

    /**
     * PBSZ 0 and then PROT P encrypt the data connections as well. The casts hold because
     * createClient built an FTPSClient.
     */
    @Override
    protected void loggedIn(FTPClient ftp) throws IOException {
        ((FTPSClient) ftp).execPBSZ(0);
        ((FTPSClient) ftp).execPROT("P");
    }
}
