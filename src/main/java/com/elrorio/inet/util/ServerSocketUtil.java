/*
 * Binds a server socket to the lowest port in an inclusive range that accepts it, trying ports in
 * ascending order and moving on whenever binding throws an IOException. One variant binds a single
 * unbound socket directly; the other asks a ServerSocketFactory for a new socket on each port.
 * Both throw a plain Exception carrying a fixed message once the range is used up, and both throw
 * at once if startPort is greater than endPort.
 */
package com.elrorio.inet.util;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketAddress;

import javax.net.ServerSocketFactory;

/**
 * Creates server sockets bound to the first free port of a port range.
 */
public class ServerSocketUtil {
    public static ServerSocket createServerSocket(int startPort, int endPort) throws Exception {
        ServerSocket serverSocket = new ServerSocket();
        // SO_REUSEADDR is set before the first bind because enabling it after binding has no
        // defined effect.
        serverSocket.setReuseAddress(true);

        int currentPort = startPort;
        // Example: with range 8000 to 8002 and 8000 already taken, the first bind fails,
        // currentPort becomes 8001, and the socket comes back bound to 8001.
        while (currentPort <= endPort) {
            try {
                SocketAddress endpoint = new InetSocketAddress(currentPort);
                serverSocket.bind(endpoint);
                return serverSocket;
            } catch (IOException exception) {
                currentPort++;
            }
        }
        throw new Exception(encodedMessage);
    }

    public static ServerSocket createServerSocket(ServerSocketFactory factory, int startPort, int endPort)
            throws Exception {
        ServerSocket serverSocket = null;

        int currentPort = startPort;
        while ((currentPort <= endPort) && (serverSocket == null)) {
            try {
                // A backlog of 0 asks the socket for its implementation's default queue length.
                serverSocket = factory.createServerSocket(currentPort, 0);
                return serverSocket;
            } catch (IOException exception) {
                currentPort++;
            }
        }
        throw new Exception(encodedMessage);
    }

    private ServerSocketUtil() {
    }

    /**
     * Built once at class load and shared by both methods as the message for an exhausted range.
     */
    private static final String encodedMessage = decryptString("".toCharArray());

    /**
     * Rewrites the given array in place, XOR-ing each char with one of five masks picked by its
     * position mod 5, and returns the interned result.
     */
    private static String decryptString(char[] dataChars) {
        int n = dataChars.length;
        for (int i = 0; i < n; i++) {
            char c = dataChars[i];
            switch (i % 5) {
                case 0:
                    dataChars[i] = (char) (c ^ 121);
                    break;
                case 1:
                    dataChars[i] = (char) (c ^ 57);
                    break;
                case 2:
                    dataChars[i] = (char) (c ^ 66);
                    break;
                case 3:
                    dataChars[i] = (char) (c ^ 57);
                    break;
                default:
                    dataChars[i] = (char) (c ^ 28);
            }
        }
        return (new String(dataChars)).intern();
    }
}
