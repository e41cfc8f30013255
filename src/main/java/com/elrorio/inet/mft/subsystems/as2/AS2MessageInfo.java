/*
 * Summarises one AS2 message: its id, direction, partner, file name, time and status. The fields
 * are protected so the full record subclass can set them. The copy constructor copies each field,
 * sharing the referenced values.
 */
package com.elrorio.inet.mft.subsystems.as2;

import java.io.Serializable;

/** Summary of an AS2 message exchanged with a trading partner. */
public class AS2MessageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Type {
        OUTGOING, INCOMING
    }

    protected String id;
    protected Type type;
    protected String partnerName;
    protected String fileName;
    /**
     * The full record sets this from System.currentTimeMillis, so it holds milliseconds since the
     * epoch.
     */
    protected long date;
    protected MessageStatus status;

    public AS2MessageInfo() {
    }

    public AS2MessageInfo(AS2MessageInfo other) {
        id = other.id;
        type = other.type;
        partnerName = other.partnerName;
        fileName = other.fileName;
        date = other.date;
        status = other.status;
    }

    public String getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getFileName() {
        return fileName;
    }

    public long getDate() {
        return date;
    }

    public MessageStatus getStatus() {
        return status;
    }
}
