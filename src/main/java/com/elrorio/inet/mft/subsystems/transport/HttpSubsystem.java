package com.elrorio.inet.mft.subsystems.transport;

import com.elrorio.inet.MessageEngine;
import com.elrorio.inet.MessageHandler;
import com.elrorio.inet.SessionInitializer;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.application.ServerApplication;
import com.elrorio.inet.mft.management.descriptors.HttpServiceDescriptor;
import com.elrorio.inet.mft.subsystems.docviewer.web.DocumentViewerMessageHandler;
import com.elrorio.inet.mft.transport.web.accounts.users.ManageUsersHandler;
import com.elrorio.inet.vfs.OperationService;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * The HTTP service of each domain: logins and transfers over plain HTTP on the same servlet as WebDAV, without its
 * extensions, and the web pages' messages.
 */
public class HttpSubsystem extends WebDavSubsystem {

    public HttpSubsystem(ServerApplication application, DomainService domains, File dataFolder) {
        super(HttpServiceDescriptor.class, application, domains, dataFolder, Arrays.asList("OPTIONS", "GET", "HEAD", "PUT", "DELETE", "MKCOL"));
    }

    @Override
    protected MessageEngine engine() {
        return new MessageEngine(Collections.<MessageHandler>singletonList(new ManageUsersHandler()),
                Collections.<SessionInitializer>singletonList(new DocumentViewerMessageHandler(new OperationService())));
    }
}
