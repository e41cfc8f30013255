package com.elrorio.aftp;

import com.elrorio.inet.mft.AftpServiceDescriptor;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.application.ServerApplication;
import com.elrorio.inet.mft.subsystems.transport.FtpSubsystem;

import java.io.File;

/**
 * Stand-in for the AFTP service, the maker's accelerated protocol that no package serves: it runs a domain's AFTP service
 * as plain FTP on the AFTP service's port, which the AFTP stand-in of the remote transfers speaks.
 */
public class AftpServerStandIn extends FtpSubsystem {

    public AftpServerStandIn(ServerApplication application, DomainService domains, File dataFolder) {
        super(AftpServiceDescriptor.class, application, domains, dataFolder);
    }
}
