/*
 * Records a failed data connection as the login, the command sent and the reply text, each fixed
 * by the constructor and returned unchanged by its getter; none is checked for null.
 */
package com.elrorio.inet.mft.events;

/** Published when a data connection fails. */
public class DataConnectionErrorEvent {
    private final String login;
    private final String command;
    private final String reply;

    public DataConnectionErrorEvent(String login, String command, String reply) {
        this.login = login;
        this.command = command;
        this.reply = reply;
    }

    public String getLogin() {
        return login;
    }

    public String getCommand() {
        return command;
    }

    public String getReply() {
        return reply;
    }
}
