package com.elrorio.inet.mft.transport.events;

/** Published when a user logs in. */
public class UserLoginEvent extends UserSessionEvent {

    public UserLoginEvent(String serverIP, int serverPort, String clientIP, int clientPort, String username) {
        super(serverIP, serverPort, clientIP, clientPort, username);
    }

}
