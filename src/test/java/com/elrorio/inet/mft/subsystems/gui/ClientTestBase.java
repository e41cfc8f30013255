package com.elrorio.inet.mft.subsystems.gui;

import com.elrorio.inet.mft.management.common.ManagerConfiguration;
import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.RemoteManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.ApiTestBase;
import org.junit.After;

import java.awt.Window;

import static com.elrorio.inet.mft.subsystems.gui.MainControllerTest.run;

/** A client screen against an in-process server: the client's connection and every window are closed after each test. */
public abstract class ClientTestBase extends ApiTestBase {

    protected ManagementService service;

    @After
    public void closeClient() throws Exception {
        if (service != null)
            service.close();
        run(() -> {
            for (Window window : Window.getWindows())
                window.dispose();
        });
    }

    /** (Re)starts the server with the domains added and answers a client connected to it as the administrator. */
    protected ManagementService connect(DomainDescriptor... domains) throws Exception {
        start();
        for (DomainDescriptor domain : domains)
            server.getManagementParameters().domainService.newDomainFor(domain);
        ManagementService service = RemoteManagementService.create();
        service.setConfiguration(new ManagerConfiguration("127.0.0.1", server.getManagementParameters().managementWebServer.getManagerPort(),
                10000L, "admin", "secret"));
        service.open();
        return service;
    }
}
