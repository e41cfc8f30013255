/*
 * Connects PopSsl over implicit TLS to a GreenMail POP3S server holding one delivered message,
 * then counts, retrieves and deletes that message. The body starts with a dot-prefixed line, which
 * checks that the client undoes POP3 byte-stuffing.
 */
package com.elrorio.inet.popssl;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import java.security.cert.X509Certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * PopSsl in implicit SSL mode against GreenMail's POP3S server on loopback.
 */
public class PopSslTest {

    /**
     * Each test instance gets its own server; startServer and stopServer bracket every test.
     */
    private final GreenMail greenMail = new GreenMail(ServerSetupTest.POP3S);

    @Before
    public void startServer() throws Exception {
        greenMail.start();
        GreenMailUser user = greenMail.setUser("bob@localhost", "bob", "secret");
        // The body's first line begins with a dot, which POP3 stuffs with an extra dot on
        // retrieval and the client must strip again.
        user.deliver(GreenMailUtil.createTextEmail("bob@localhost", "alice@localhost", "hi",
                ".leading dot\r\nend", ServerSetupTest.SMTP));
    }

    @After
    public void stopServer() {
        greenMail.stop();
    }

    @Test(timeout = 20000)
    public void readsAndDeletesAMessageOverImplicitSsl() throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        // This trust manager accepts every chain, so the handshake succeeds against GreenMail's
        // certificate without a trust store.
        context.init(null, new TrustManager[]{new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }}, null);
        PopSsl pop = new PopSsl("127.0.0.1", ServerSetupTest.POP3S.getPort(), "bob", "secret");
        pop.setSSLContext(context);
        pop.connect();
        assertEquals(1, pop.getMessageCount());
        String message = new String(pop.retrieveMessage(1), "ISO-8859-1");
        // Finding a single leading dot right after a CRLF shows that the stuffed dot was removed.
        assertTrue(message, message.contains("\r\n.leading dot\r\nend"));
        pop.deleteMessage(1);
    }
}
