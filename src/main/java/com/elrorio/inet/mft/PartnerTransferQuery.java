package com.elrorio.inet.mft;

import com.elrorio.filetransfer.FileTransfer;

/** Asks a domain for a file transfer, not yet connected, to one of its trading partners. */
public class PartnerTransferQuery {

    private final String partnerName;
    private FileTransfer transfer;

    public PartnerTransferQuery(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public FileTransfer getTransfer() {
        return transfer;
    }

    public void setTransfer(FileTransfer transfer) {
        this.transfer = transfer;
    }
}
