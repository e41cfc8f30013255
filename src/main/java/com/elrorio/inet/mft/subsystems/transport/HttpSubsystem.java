package com.elrorio.inet.mft.subsystems.transport;

import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.application.ServerApplication;
import com.elrorio.inet.mft.management.descriptors.HttpServiceDescriptor;

import java.io.File;
import java.util.Arrays;

/** The HTTP service of each domain: logins and transfers over plain HTTP on the same servlet as WebDAV, without its extensions. */
public class HttpSubsystem extends WebDavSubsystem {

    public HttpSubsystem(ServerApplication application, DomainService domains, File dataFolder) {
        super(HttpServiceDescriptor.class, application, domains, dataFolder, Arrays.asList("OPTIONS", "GET", "HEAD", "PUT", "DELETE", "MKCOL"));
    }
}
