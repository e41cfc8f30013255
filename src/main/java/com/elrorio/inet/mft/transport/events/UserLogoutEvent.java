/*
 * Carries the logout's server and client addresses and ports and the user name, all held by the
 * base class.
 */
package com.elrorio.inet.mft.transport.events;

/** Published when a user logs out. */
public class UserLogoutEvent extends UserSessionEvent {

    public UserLogoutEvent(String serverIP, int serverPort, String clientIP, int clientPort, String username) {
        super(serverIP, serverPort, clientIP, clientPort, username);
    }

}
