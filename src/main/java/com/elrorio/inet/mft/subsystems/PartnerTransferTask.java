package com.elrorio.inet.mft.subsystems;

import com.elrorio.filetransfer.FileTransfer;

import java.io.File;

/** Uploads a file to a trading partner, into the folder of its URL, and logs a failure through the subsystem. */
class PartnerTransferTask implements Runnable {

    private final TradingPartnerSubsystem subsystem;
    private final FileTransfer transfer;
    private final File file;
    private final String partnerName;

    PartnerTransferTask(TradingPartnerSubsystem subsystem, FileTransfer transfer, File file, String partnerName) {
        this.subsystem = subsystem;
        this.transfer = transfer;
        this.file = file;
        this.partnerName = partnerName;
    }

    public void run() {
        try {
            transfer.connect();
            try {
                transfer.upload(file, file.getName());
            } finally {
                transfer.disconnect();
            }
        } catch (Exception e) {
            subsystem.logFailure(partnerName, file, e);
        }
    }
}
