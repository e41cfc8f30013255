/*
 * Sends mail over SMTP on a plain socket, implicit TLS or STARTTLS. The callers' sequence is
 * connect, then an optional login, then send, then disconnect. connect reads the greeting and
 * sends EHLO, which fills the extension list that login reads to choose a mechanism. Every command
 * goes through command and readReply, which gather multi-line replies. expect turns an unexpected
 * reply code into an SmtpException.
 */
package com.elrorio.inet.smtp;

import com.elrorio.inet.SocketConnection;
import com.elrorio.inet.SslConnection;
import com.elrorio.inet.StartTlsNegotiator;
import com.elrorio.inet.email.EmailMessage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;

/** An SMTP client (RFC 5321) over a plain socket, implicit TLS or STARTTLS, with AUTH PLAIN/LOGIN. */
public class Smtp {

    /**
     * Values for security: PLAIN opens a socket, SSL starts TLS on connect, and STARTTLS upgrades
     * after the first EHLO.
     */
    public static final int PLAIN = 0;
    public static final int SSL = 1;
    public static final int STARTTLS = 2;

    private static final Logger LOG = Logger.getLogger(Smtp.class.getName());
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    private final String hostname;
    private final int port;
    private final int security;
    private SSLContext sslContext;
    private final int connectTimeout = 30000;
    private final int readTimeout = 60000;
    private SocketConnection connection;
    private InputStream in;
    private OutputStream out;
    /**
     * Holds the EHLO keywords in upper case with the code prefix removed. It is cleared and
     * refilled on every hello.
     */
    private final List<String> extensions = new ArrayList<String>();

    public Smtp(String hostname, int port, int security) {
        this.hostname = hostname;
        this.port = port;
        this.security = security;
    }

    public void setSslContext(SSLContext sslContext) {
        this.sslContext = sslContext;
    }

    public void connect() throws SmtpException {
        try {
            connection = security == SSL ? new SslConnection(hostname, port, connectTimeout, sslContext)
                    : new SocketConnection(hostname, port, connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.connect();
            openStreams();
            // A null command reads the server greeting without sending anything.
            expect(null, 220);
            hello();
            if (security == STARTTLS) {
                expect("STARTTLS", 220);
                // After the TLS handshake the streams are reopened on the new socket. EHLO is sent
                // again because extensions from before TLS are not to be trusted.
                connection.setSocket(new StartTlsNegotiator(connection.getSocket(), sslContext).negotiate());
                openStreams();
                hello();
            }
        } catch (IOException e) {
            close();
            throw new SmtpException(e.getMessage(), e);
        } catch (SmtpException e) {
            close();
            throw e;
        }
    }

    private void openStreams() throws IOException {
        in = new BufferedInputStream(connection.getInputStream());
        out = connection.getOutputStream();
    }

    private void hello() throws IOException, SmtpException {
        String name;
        try {
            name = InetAddress.getLocalHost().getHostName();
        } catch (IOException e) {
            name = "localhost";
        }
        extensions.clear();
        String reply = command("EHLO " + name);
        // A server that rejects EHLO gets HELO instead, and the list stays empty, so login later
        // uses PLAIN.
        if (!reply.startsWith("250")) {
            expect("HELO " + name, 250);
            return;
        }
        for (String line : reply.split("\n")) {
            extensions.add(line.substring(Math.min(4, line.length())).trim().toUpperCase());
        }
    }

    public void login(String username, String password) throws SmtpAuthException {
        Base64.Encoder b64 = Base64.getEncoder();
        try {
            String reply;
            // PLAIN is used when it is advertised or when LOGIN is not, so a server that
            // advertises nothing still gets PLAIN.
            if (supportsAuth("PLAIN") || !supportsAuth("LOGIN")) {
                // The PLAIN payload is an empty authorization identity, a NUL, the user name, a
                // NUL and the password, base64-encoded as one value.
                reply = command("AUTH PLAIN " + b64.encodeToString(("\0" + username + "\0" + password).getBytes("UTF-8")));
            } else {
                reply = command("AUTH LOGIN");
                // Each LOGIN step is sent only after a 334 challenge. Any other reply falls
                // through to the 235 check below.
                if (reply.startsWith("334")) {
                    reply = command(b64.encodeToString(username.getBytes("UTF-8")));
                }
                if (reply.startsWith("334")) {
                    reply = command(b64.encodeToString(password.getBytes("UTF-8")));
                }
            }
            if (!reply.startsWith("235")) {
                throw new SmtpAuthException(code(reply), reply);
            }
        } catch (IOException e) {
            throw new SmtpAuthException(e.getMessage(), e);
        }
    }

    private boolean supportsAuth(String mechanism) {
        for (String extension : extensions) {
            // Replacing = and padding with spaces matches whole words in both AUTH LOGIN PLAIN and
            // the older AUTH=LOGIN. In the second case the text " LOGIN " contains " LOGIN ".
            if (extension.startsWith("AUTH") && (" " + extension.substring(4).replace('=', ' ') + " ").contains(" " + mechanism + " ")) {
                return true;
            }
        }
        return false;
    }

    public void send(EmailMessage message) throws SmtpException {
        try {
            expect("MAIL FROM:<" + address(message.getFrom()) + ">", 250);
            for (String recipient : message.getRecipients()) {
                String reply = command("RCPT TO:<" + address(recipient) + ">");
                // 251, meaning that the server will forward the message, counts as accepted along
                // with 250.
                if (!reply.startsWith("250") && !reply.startsWith("251")) {
                    throw new SmtpException(code(reply), reply);
                }
            }
            expect("DATA", 354);
            writeData(message.getMessage());
            // writeData always ends with CRLF, so the line holding only a dot closes the data.
            expect(".", 250);
        } catch (IOException e) {
            throw new SmtpException(e.getMessage(), e);
        } catch (com.elrorio.inet.mime.MimeException e) {
            throw new SmtpException(e.getMessage(), e);
        }
    }

    /**
     * For a\n.b the output is a\r\n..b\r\n. A bare LF gets a CR, a dot at the start of a line is
     * doubled, and a final CRLF is added.
     */
    private void writeData(byte[] data) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream(data.length + 64);
        boolean lineStart = true;
        for (int i = 0; i < data.length; i++) {
            byte b = data[i];
            if (lineStart && b == '.') {
                buf.write('.');
            }
            if (b == '\n' && (i == 0 || data[i - 1] != '\r')) {
                buf.write('\r');
            }
            buf.write(b);
            lineStart = b == '\n';
        }
        if (!lineStart) {
            buf.write('\r');
            buf.write('\n');
        }
        buf.writeTo(out);
    }

    private static String address(String mailbox) {
        if (mailbox == null) {
            return "";
        }
        int start = mailbox.lastIndexOf('<');
        int end = mailbox.lastIndexOf('>');
        // Name <x@y> yields x@y, and a value without angle brackets is only trimmed. A null
        // mailbox yields an empty path.
        return start >= 0 && end > start ? mailbox.substring(start + 1, end).trim() : mailbox.trim();
    }

    public void disconnect() throws SmtpException {
        try {
            // QUIT is sent only while the streams are open; close runs in every case.
            if (out != null) {
                command("QUIT");
            }
        } catch (IOException e) {
            throw new SmtpException(e.getMessage(), e);
        } finally {
            close();
        }
    }

    private void close() {
        if (connection != null) {
            connection.disconnect();
        }
        connection = null;
        in = null;
        out = null;
    }

    private void expect(String command, int code) throws IOException, SmtpException {
        String reply = command == null ? readReply() : command(command);
        if (code(reply) != code) {
            throw new SmtpException(code(reply), reply);
        }
    }

    private String command(String command) throws IOException {
        if (LOG.isLoggable(Level.FINE)) {
            LOG.fine(command.startsWith("AUTH") ? "AUTH ****" : command);
        }
        out.write((command + "\r\n").getBytes(LATIN1));
        out.flush();
        return readReply();
    }

    private String readReply() throws IOException {
        StringBuilder reply = new StringBuilder();
        String line;
        do {
            line = readLine();
            if (line == null) {
                throw new IOException("Connection closed");
            }
            reply.append(reply.length() > 0 ? "\n" : "").append(line);
        } while (line.length() > 3 && line.charAt(3) == '-');
        if (LOG.isLoggable(Level.FINE)) {
            LOG.fine(reply.toString());
        }
        return reply.toString();
    }

    private String readLine() throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            buf.write(c);
        }
        // null only for end of stream with no bytes read. A last line without a newline is still
        // returned.
        if (c == -1 && buf.size() == 0) {
            return null;
        }
        String line = new String(buf.toByteArray(), LATIN1);
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }

    private static int code(String reply) {
        try {
            // A reply shorter than 3 characters, or one with a non-numeric start, yields -1, which
            // never matches an expected code.
            return Integer.parseInt(reply.substring(0, 3));
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
