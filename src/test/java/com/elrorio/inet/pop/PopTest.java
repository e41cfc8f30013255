/*
 * Checks Pop's APOP login and its handling of an error reply. The server is a one-connection
 * thread that sends fixed lines and records each command it receives. The client must take the
 * timestamp from the greeting, log in with APOP, and turn the -ERR reply to RETR into a
 * PopException.
 */
package com.elrorio.inet.pop;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Pop against a scripted server on loopback: the APOP digest of RFC 1939's example and an error reply.
 */
public class PopTest {

    @Test(timeout = 20000)
    public void apopLoginSendsTheDigestAndAnErrorReplyFails() throws Exception {
        // Port 0 picks a free port, which the client is then pointed at.
        final ServerSocket server = new ServerSocket(0);
        final List<String> received = new ArrayList<String>();
        Thread peer = new Thread() {
            public void run() {
                try {
                    Socket socket = server.accept();
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
                    OutputStream out = socket.getOutputStream();
                    // The angle-bracketed timestamp in this greeting, combined with the password,
                    // is the input to the APOP digest.
                    out.write("+OK POP3 server ready <1896.697170952@dbc.mtview.ca.us>\r\n".getBytes("ISO-8859-1"));
                    received.add(in.readLine());
                    out.write("+OK maildrop has 1 message\r\n".getBytes("ISO-8859-1"));
                    received.add(in.readLine());
                    out.write("-ERR no such message\r\n".getBytes("ISO-8859-1"));
                    socket.close();
                } catch (Exception e) {
                    // Failures in the server thread are added to the list, so they show up as
                    // mismatches in the main thread's assertions.
                    received.add(e.toString());
                }
            }
        };
        peer.start();
        Pop pop = new Pop("127.0.0.1", "mrose", "tanstaaf");
        pop.setPort(server.getLocalPort());
        pop.setAuthMode(Pop.AUTH_APOP);
        pop.connect();
        try {
            pop.retrieveMessage(2);
            fail("error reply accepted");
        } catch (PopException expected) {
            assertEquals("-ERR no such message", expected.getMessage());
        }
        // Joining the thread before reading the unsynchronized list makes its writes visible and
        // ensures both commands have been recorded.
        peer.join();
        server.close();
        // The expected digest is fixed by the greeting timestamp and the password passed to the
        // constructor.
        assertEquals("APOP mrose c4c9334bac560ecc979e58001b3e22fb", received.get(0));
        assertEquals("RETR 2", received.get(1));
    }
}
