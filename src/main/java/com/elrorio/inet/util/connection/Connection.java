package com.elrorio.inet.util.connection;

/** A client's connection to one of the server's transport services. */
public interface Connection {

    String getServerIP();

    int getServerPort();

    String getClientIP();

    int getClientPort();

    /** Cuts the client off. */
    void close();
}
