package com.elrorio.inet.mft.transport.events;

/** Published when a reply is sent to a client. */
public class ReplySentEvent {

    private final String reply;

    public ReplySentEvent(String reply) {
        this.reply = reply;
    }

    public String getReply() {
        return reply;
    }

}
