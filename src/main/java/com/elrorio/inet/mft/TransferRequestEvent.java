package com.elrorio.inet.mft;

/** Sends a local file to a trading partner of a domain. */
public class TransferRequestEvent {

    public final String domainName;
    public final String partnerName;
    public final String localPath;

    public TransferRequestEvent(String domainName, String partnerName, String localPath) {
        this.domainName = domainName;
        this.partnerName = partnerName;
        this.localPath = localPath;
    }

    public String getDomainName() {
        return domainName;
    }
}
