/*
 * Checks how a trading partner becomes a file transfer. createTransfer picks the client from the
 * protocol and takes the host, port and folder from the URL. It wraps the client in a
 * PartnerFileTransfer that puts relative remote paths under that folder. Testing a partner whose
 * port has nothing listening must fail with a refused connection.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.filetransfer.FileTransferException;
import com.elrorio.filetransfer.FtpFileTransfer;
import com.elrorio.filetransfer.SftpFileTransfer;
import com.elrorio.inet.mft.ConnectionTestEvent;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.TradingPartner;
import com.elrorio.inet.mft.application.ServerApplication;
import com.elrorio.inet.mft.subsystems.management.web.rest.ObjectMapperProvider;
import com.elrorio.util.NamedEventRegistry;
import com.elrorio.util.ServiceException;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** A partner's protocol and URL give its transfer's protocol, host, port and folder; an unreachable partner fails its test. */
public class TradingPartnerServiceTest {

    /**
     * Builds a partner by reading JSON through the project's object mapper. Only protocol and url
     * vary; username u, password p and connectionTimeout 5 are fixed.
     */
    private static TradingPartner partner(String protocol, String url) throws Exception {
        return new ObjectMapperProvider().getContext(TradingPartner.class).readValue("{\"name\":\"acme\",\"protocol\":\"" + protocol
                + "\",\"url\":\"" + url + "\",\"username\":\"u\",\"password\":\"p\",\"connectionTimeout\":5}", TradingPartner.class);
    }

    @Test
    public void theUrlGivesHostPortAndFolderAndTheProtocolTheClient() throws Exception {
        // The protocol is matched regardless of case, since both SFTP and ftp work. Leading and
        // trailing slashes of the URL path are dropped, so /up/in/ becomes up/in.
        PartnerFileTransfer sftp = (PartnerFileTransfer) TradingPartnerService.createTransfer(partner("SFTP", "sftp://10.0.0.7:2222/up/in/"));
        assertTrue(sftp.transfer instanceof SftpFileTransfer);
        assertEquals("u@10.0.0.7:2222", sftp.transfer.toString());
        assertEquals("up/in", sftp.folder);
        // Without a port in the URL, FTP's default 21 is used, and without a path the folder is
        // empty.
        PartnerFileTransfer ftp = (PartnerFileTransfer) TradingPartnerService.createTransfer(partner("ftp", "ftp://files.example.com"));
        assertTrue(ftp.transfer instanceof FtpFileTransfer);
        assertEquals("u@files.example.com:21", ftp.transfer.toString());
        assertEquals("", ftp.folder);
        try {
            // as2 has no file-transfer client here, so createTransfer throws
            // FileTransferException.
            TradingPartnerService.createTransfer(partner("as2", "http://10.0.0.7/as2"));
            fail();
        } catch (FileTransferException expected) {
        }
    }

    @Test
    public void relativeRemotePathsGoUnderThePartnersFolder() throws Exception {
        final List<Object> paths = new ArrayList<Object>();
        // A FileTransfer proxy that records each call's last argument, the remote path, and
        // returns null for every method.
        FileTransfer recorder = (FileTransfer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{FileTransfer.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] arguments) {
                        paths.add(arguments[arguments.length - 1]);
                        return null;
                    }
                });
        // The folder /up/in/ is trimmed to up/in, as for a URL path.
        FileTransfer transfer = new PartnerFileTransfer(recorder, "/up/in/");
        transfer.upload(new File("a.txt"), "a.txt");
        transfer.rename("a.txt", "/tmp/b.txt");
        transfer.deleteFile("sub/c.txt");
        // a.txt and sub/c.txt are relative and get up/in/ in front. /tmp/b.txt is absolute and
        // passes unchanged; for rename the last argument is the new name.
        assertEquals("[up/in/a.txt, /tmp/b.txt, up/in/sub/c.txt]", paths.toString());
    }

    @Test
    public void anUnreachablePartnerFailsItsTest() throws Exception {
        // Binding port 0 and closing the socket yields a port number with nothing listening, so a
        // connection to it is refused.
        ServerSocket socket = new ServerSocket(0);
        int closed = socket.getLocalPort();
        socket.close();
        TradingPartnerSubsystem subsystem = new TradingPartnerSubsystem("test",
                new DomainService(new ServerApplication(new File("unused"), null), new NamedEventRegistry("test"), null, null), null);
        // One FTP partner and one HTTP partner on the closed port. The protocol is taken from the
        // URL text before its first colon.
        for (String url : new String[]{"ftp://127.0.0.1:" + closed + "/in", "http://127.0.0.1:" + closed + "/"}) {
            try {
                subsystem.testConnection(new ConnectionTestEvent(partner(url.substring(0, url.indexOf(':')), url)), null);
                fail(url);
            } catch (ServiceException expected) {
                // The cause's message must mention "refused". If it does not, the failure message
                // shows the cause.
                assertTrue(String.valueOf(expected.getCause()), expected.getCause().getMessage().contains("refused"));
            }
        }
    }
}
