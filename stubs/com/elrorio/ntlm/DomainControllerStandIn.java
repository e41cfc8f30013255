package com.elrorio.ntlm;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jcifs.smb.NtlmPasswordAuthentication;

/**
 * Stand-in for a Windows domain controller, which cannot be had here: an SMB server on 127.0.0.1 that answers
 * only the negotiation and the NTLM session setup of a logon (challenge and response, without extended security).
 * The responses are checked by jcifs' own NTLM functions against the users it keeps in memory.
 * Run its main with a port, a domain and user=password pairs, or start it from code.
 */
public final class DomainControllerStandIn implements Runnable {

    private static final int NT_STATUS_LOGON_FAILURE = 0xC000006D;

    private final ServerSocket serverSocket;
    private final String domain;
    private final Map<String, String> users = new ConcurrentHashMap<String, String>();
    private final SecureRandom random = new SecureRandom();

    public DomainControllerStandIn(int port, String domain) throws IOException {
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.domain = domain;
        Thread thread = new Thread(this, "domain-controller-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public static void main(String[] args) throws Exception {
        DomainControllerStandIn controller = new DomainControllerStandIn(Integer.parseInt(args[0]), args[1]);
        for (int i = 2; i < args.length; i++) {
            String[] user = args[i].split("=", 2);
            controller.addUser(user[0], user[1]);
        }
        Thread.currentThread().join();
    }

    public void addUser(String username, String password) {
        users.put(username.toUpperCase(), password);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                new Thread(new Runnable() {
                    public void run() {
                        serve(socket);
                    }
                }).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        byte[] challenge = new byte[8];
        random.nextBytes(challenge);
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                int length = in.readInt() & 0xFFFFFF;
                byte[] request = new byte[length];
                in.readFully(request);
                if (request[4] == 0x72) {
                    byte[] words = new byte[34];
                    words[2] = 0x03; // user security, encrypted passwords
                    words[3] = 50; // max mpx count
                    words[5] = 1; // max number of VCs
                    words[8] = 0x40; // max buffer size 16384
                    words[33] = 8; // challenge length
                    reply(out, request, 0, words, challenge);
                } else if (request[4] == 0x73) {
                    boolean good = logon(request, challenge);
                    reply(out, request, good ? 0 : NT_STATUS_LOGON_FAILURE, new byte[] {(byte) 0xFF, 0, 0, 0, 0, 0}, new byte[0]);
                } else {
                    // Every other command gets a success status with no words or bytes, where a
                    // real domain controller would carry it out or refuse it.
                    reply(out, request, 0, new byte[0], new byte[0]);
                }
            }
        } catch (IOException e) {
            // the client has gone
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Checks the LM (or LMv2) and NT responses of a session setup against the user's password. */
    private boolean logon(byte[] request, byte[] challenge) {
        int wordsOffset = 33;
        int lmLength = readUint16(request, wordsOffset + 14);
        int ntLength = readUint16(request, wordsOffset + 16);
        int bytesOffset = wordsOffset + 26 + 2;
        byte[] lm = Arrays.copyOfRange(request, bytesOffset, bytesOffset + lmLength);
        byte[] nt = Arrays.copyOfRange(request, bytesOffset + lmLength, bytesOffset + lmLength + ntLength);
        int nameOffset = bytesOffset + lmLength + ntLength;
        String username = readCString(request, nameOffset);
        String clientDomain = readCString(request, nameOffset + username.length() + 1);
        String password = users.get(username.toUpperCase());
        if (password == null || !domain.equalsIgnoreCase(clientDomain))
            return false;
        if (lm.length == 24) {
            byte[] clientChallenge = Arrays.copyOfRange(lm, 16, 24);
            for (String spelling : new String[] {domain, domain.toUpperCase()}) {
                if (Arrays.equals(lm, NtlmPasswordAuthentication.getLMv2Response(spelling, username, password, challenge, clientChallenge)))
                    return true;
            }
        }
        return Arrays.equals(nt, NtlmPasswordAuthentication.getNTLMResponse(password, challenge))
            || Arrays.equals(lm, NtlmPasswordAuthentication.getPreNTLMResponse(password, challenge));
    }

    private static void reply(OutputStream out, byte[] request, int status, byte[] words, byte[] bytes) throws IOException {
        byte[] response = new byte[4 + 32 + 1 + words.length + 2 + bytes.length];
        int length = response.length - 4;
        response[2] = (byte) (length >> 8);
        response[3] = (byte) length;
        System.arraycopy(request, 0, response, 4, 32);
        for (int i = 0; i < 4; i++)
            response[9 + i] = (byte) (status >> (8 * i));
        response[13] |= (byte) 0x80; // a response
        response[36] = (byte) (words.length / 2);
        System.arraycopy(words, 0, response, 37, words.length);
        response[37 + words.length] = (byte) bytes.length;
        response[38 + words.length] = (byte) (bytes.length >> 8);
        System.arraycopy(bytes, 0, response, 39 + words.length, bytes.length);
        out.write(response);
        out.flush();
    }

    private static int readUint16(byte[] buffer, int index) {
        return (buffer[index] & 0xFF) | (buffer[index + 1] & 0xFF) << 8;
    }

    private static String readCString(byte[] buffer, int index) {
        int end = index;
        while (end < buffer.length && buffer[end] != 0)
            end++;
        return new String(buffer, index, end - index);
    }
}
