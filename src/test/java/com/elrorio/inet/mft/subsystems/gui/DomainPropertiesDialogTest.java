/*
 * Fills a domain on the in-process server through the client service with one account template,
 * one group and one account made from that template, then opens DomainPropertiesDialog on the
 * domain. A subclass passes the loaded DomainModel to a queue from onDomainLoaded. The test thread
 * can then check the model, and afterwards the dialog's tabs and its user table as the Swing
 * thread fills them.
 */
package com.elrorio.inet.mft.subsystems.gui;

import com.elrorio.inet.mft.application.ServerDefaults;
import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainModel;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainPropertiesDialog;
import com.elrorio.inet.mft.subsystems.gui.operation.LoadDomainOperation;
import com.elrorio.inet.vfs.AccessPermissions;
import com.elrorio.inet.vfs.AccountTemplate;
import com.elrorio.inet.vfs.DomainAdministration;
import com.elrorio.inet.vfs.Group;
import com.elrorio.inet.vfs.IPAccessVerifier;
import com.elrorio.inet.vfs.Quota;
import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.inet.vfs.VirtualLocalFileDescriptor;
import com.elrorio.inet.vfs.VirtualPaths;
import org.junit.Test;

import java.awt.Window;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JTabbedPane;
import javax.swing.JTable;

import static com.elrorio.inet.mft.subsystems.gui.MainControllerTest.all;
import static com.elrorio.inet.mft.subsystems.gui.MainControllerTest.await;
import static com.elrorio.inet.mft.subsystems.gui.MainControllerTest.run;
import static com.elrorio.inet.mft.subsystems.gui.MainControllerTest.window;
import static org.junit.Assert.*;

/** The domain properties dialog against an in-process server: it opens on a domain and loads the domain's model. */
public class DomainPropertiesDialogTest extends ClientTestBase {

    @Test
    public void opensOnADomainAndLoadsItsAccountsGroupsAndTemplates() throws Exception {
        service = connect(new DomainDescriptor("sales", "Sales"));
        // A single home entry that maps the virtual root to a fresh temporary folder; the template
        // and the group share it.
        VirtualFileDescriptor[] home = {new VirtualLocalFileDescriptor(VirtualPaths.rootPath(), new AccessPermissions(true, true),
                folder.newFolder().getPath(), true, null)};
        // The 3 here is what getMaxUploadsPerSession later answers for "staff".
        AccountTemplate template = new AccountTemplate("staff", "", home, new Quota(1024L, 60000L), null, null, 3, null,
                new DomainAdministration(), new IPAccessVerifier.NullVerifier());
        service.storeAccountTemplate("sales", template);
        service.storeGroup("sales", new Group("team", home));
        // The account is made from the stored template with login "bob"; the model lists logins,
        // not the name "Bob".
        service.storeAccount("sales", template.createAccount("Bob", "bob", "Secret-123".toCharArray()));
        // The descriptor is fetched after the stores; it, the context and the registry are what
        // show needs.
        DomainDescriptor descriptor = service.getDomain("sales");
        ServerContext context = ServerContext.load(service);
        ActionRegistry registry = new ActionRegistry(ServerDefaults.workflowActions, server.getManagementParameters().functions);

        BlockingQueue<DomainModel> loaded = new LinkedBlockingQueue<DomainModel>();
        run(() -> {
            MainFrame frame = new MainFrame();
            new DomainPropertiesDialog(frame, registry) {
                // super runs first, so the dialog has taken the model before the test sees it.
                public void onDomainLoaded(LoadDomainOperation operation, DomainModel model) {
                    super.onDomainLoaded(operation, model);
                    loaded.add(model);
                }
            }.show(null, service, frame, context, descriptor, null, new SegmentBuffer(1000));
        });
        // poll answers null after 20 seconds, which the next assertion turns into a failure with a
        // message instead of blocking forever.
        DomainModel model = loaded.poll(20, TimeUnit.SECONDS);
        assertNotNull("not loaded in time", model);
        assertEquals("sales", model.getName());
        assertEquals(Collections.singletonList("bob"), model.getAccountLogins());
        assertEquals(Collections.singletonList("team"), model.getGroupNames());
        assertEquals("team", model.getGroup("team").getName());
        assertEquals(Collections.singletonList("staff"), model.getTemplateNames());
        assertEquals(Integer.valueOf(3), model.getTemplate("staff").getMaxUploadsPerSession());
        // The dialog's window is found as the showing window that holds a tabbed pane.
        Window window = await(() -> window(JTabbedPane.class));
        assertEquals(4, all(window, JTabbedPane.class).get(0).getTabCount());
        // The user table may be added after the window appears, so the probe answers null until a
        // JTable exists.
        JTable users = await(() -> all(window, JTable.class).isEmpty() ? null : all(window, JTable.class).get(0));
        // Rows are filled later than the table, so the probe answers null until exactly one row is
        // there, then its first cell.
        assertEquals("bob", await(() -> users.getRowCount() == 1 ? users.getValueAt(0, 0) : null));
    }
}
