/*
 * Drives the partner editor view and the partner add and update operations through a connected
 * client, then checks the results through both the GUI and the service. The editor refuses the
 * entered URL with a url.invalid message and stores nothing. A partner built in code is then
 * added, and tested against the management web server's own port. It is tested again against a
 * port whose socket was just closed. Callbacks from both operations feed one queue that the test
 * thread polls in order, and a final reconnect shows which stored partner the server kept.
 */
package com.elrorio.inet.mft.subsystems.gui;

import com.elrorio.inet.mft.ServerKeyProvider;
import com.elrorio.inet.mft.TradingPartner;
import com.elrorio.inet.mft.TradingPartnerServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainModel;
import com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.PartnerEditorView;
import com.elrorio.inet.mft.subsystems.gui.operation.AddOperationListener;
import com.elrorio.inet.mft.subsystems.gui.operation.PartnerAddOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.PartnerUpdateOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.UpdateOperationListener;
import com.elrorio.util.gui.clipboard.ClipboardSupport;
import org.junit.Test;

import java.awt.Window;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static com.elrorio.inet.mft.subsystems.gui.MainControllerTest.all;
import static com.elrorio.inet.mft.subsystems.gui.MainControllerTest.await;
import static com.elrorio.inet.mft.subsystems.gui.MainControllerTest.run;
import static com.elrorio.inet.mft.subsystems.gui.MainControllerTest.window;
import static org.junit.Assert.*;

/**
 * The trading partners tab against an in-process server: the AS2 form refuses every URL (its accepted schemes are hidden strings);
 * the partner operations store a partner the server keeps across a restart and test a partner by connecting to its URL.
 */
public class PartnersTabTest extends ClientTestBase {

    @Test
    public void addsTestsAndUpdatesAnAs2Partner() throws Exception {
        service = connect(new DomainDescriptor("sales", "Sales"));
        ServerContext context = ServerContext.load(service);
        // The in-process server's management web server listens on this port, so a partner test
        // aimed at this URL can connect.
        String url = "http://127.0.0.1:" + server.getManagementParameters().managementWebServer.getPort() + "/";
        JFrame frame = new JFrame();
        run(() -> {
            PartnerEditorView view = PartnerEditorView.create(frame, new ClipboardSupport());
            frame.setContentPane(view.getComponent());
            frame.pack();
            frame.setVisible(true);
            view.show(service, context, new DomainModel("sales", new SegmentBuffer(1000)));
            List<JTextField> fields = all(frame, JTextField.class);
            fields.get(0).setText("acme");
            // Field 0 takes the partner name and field 3 the URL, in the order the view's
            // component tree lists them.
            fields.get(3).setText(url);
            // Each remaining empty field whose class is exactly JTextField gets a placeholder; the
            // class check skips subclasses such as password or formatted fields.
            for (JTextField field : fields)
                if (field.getText().isEmpty() && field.getClass() == JTextField.class)
                    field.setText("id");
        });
        // The click is queued with invokeLater rather than made inside run, because saving opens a
        // message dialog that the test thread must be free to wait for.
        run(() -> {
            for (JButton button : all(frame, JButton.class))
                if (button.getText().equals("save"))
                    SwingUtilities.invokeLater(button::doClick);
        });
        Window refusal = await(() -> window(JOptionPane.class));
        assertEquals("url.invalid", all(refusal, JOptionPane.class).get(0).getMessage());
        run(refusal::dispose);
        // The refusal left the domain without any stored partner.
        assertEquals(0, partners().length);

        TradingPartner partner = TradingPartner.as2Partner("acme", "Main St", "", url, 5, "", "", null, new ServerKeyProvider("host"),
                "us", "them", null, 60, null, null, null, null);
        // Each listener adds exactly one entry per run: the partner or "passed" on success,
        // "failed" otherwise. Each poll therefore reads the outcome of the operation just started.
        // A poll that times out after 20 seconds returns null and fails the assertion.
        BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
        run(() -> PartnerAddOperation.create(frame).execute(new AddOperationListener() {
            public void onAddSuccess(PartnerAddOperation operation, TradingPartner stored) {
                results.add(stored);
            }

            public void onAddFinished(PartnerAddOperation operation) {
                results.add("failed");
            }
        }, service, "sales", partner));
        // assertSame shows the success callback hands back the very instance given to the add
        // operation.
        assertSame(partner, results.poll(20, TimeUnit.SECONDS));
        UpdateOperationListener tests = new UpdateOperationListener() {
            public void onUpdateSuccess(PartnerUpdateOperation operation, TradingPartner tested) {
                results.add("passed");
            }

            public void onUpdateFinished(PartnerUpdateOperation operation) {
                results.add("failed");
            }
        };
        run(() -> PartnerUpdateOperation.create(frame).execute(tests, service, partner));
        assertEquals("passed", results.poll(20, TimeUnit.SECONDS));
        // Binding port 0 picks a free port, and closing the socket at once leaves that port with
        // nothing of this test listening on it.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        TradingPartner unreachable = TradingPartner.as2Partner("acme", "Elm St", "moved", "http://127.0.0.1:" + closed + "/", 5, "", "",
                null, null, "us", "them", null, 60, null, null, null, null);
        run(() -> PartnerUpdateOperation.create(frame).execute(tests, service, unreachable));
        // The failed test shows a message dialog, which is closed before the queue is polled.
        run(await(() -> window(JOptionPane.class))::dispose);
        assertEquals("failed", results.poll(20, TimeUnit.SECONDS));
        // Stored under the same name "acme", this replaces the earlier partner; after
        // reconnecting, the single kept entry carries the new address and description.
        service.storeTradingPartner("sales", unreachable);

        service.close();
        service = connect();
        TradingPartner[] kept = partners();
        assertEquals(1, kept.length);
        assertEquals("Elm St", kept[0].getAddress());
        assertEquals("moved", kept[0].getDescription());
        service.deleteTradingPartner("sales", "acme");
        assertEquals(0, partners().length);
    }

    /**
     * A domain without a trading partner service descriptor counts as having no partners.
     */
    private TradingPartner[] partners() throws Exception {
        TradingPartnerServiceDescriptor descriptor = service.getDomain("sales").findServiceDescriptor(TradingPartnerServiceDescriptor.class);
        return descriptor == null ? new TradingPartner[0] : descriptor.getPartners();
    }
}
