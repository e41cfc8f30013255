package com.elrorio.inet.mft.transport.events;

/** Published when a client command is received. */
public class CommandReceivedEvent {

    private final String command;

    public CommandReceivedEvent(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

}
