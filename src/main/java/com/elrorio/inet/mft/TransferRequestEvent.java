package com.elrorio.inet.mft;

/** Sends a local file to a trading partner of a domain. */
public class TransferRequestEvent {

    public final String partnerName;
    public final String remotePath;
    public final String localPath;

    public TransferRequestEvent(String partnerName, String remotePath, String localPath) {
        this.partnerName = partnerName;
        this.remotePath = remotePath;
        this.localPath = localPath;
    }

    public String getDomainName() {
        return partnerName;
    }
}
