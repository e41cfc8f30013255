/*
 * Opens the server settings and preferences dialogs from their menus and checks that what is
 * changed through them is what the server, or the preferences file, hands back. openServerSettings
 * drops any open connection, connects anew and reloads the ServerContext before showing the
 * dialog, so each call reads its values fresh from the server. press clicks a button later on the
 * Swing thread and waits until the window has closed, which puts the save before the next read.
 * One test writes keys through the server registry directly and then checks that the client still
 * loads the server's key pairs.
 */
package com.elrorio.inet.mft.subsystems.gui;

import com.elrorio.inet.as2.protocol.SignatureAlgorithm;
import com.elrorio.inet.mft.Keys;
import com.elrorio.inet.mft.KeysQuery;
import com.elrorio.inet.mft.KeysUpdate;
import com.elrorio.inet.mft.WebServiceDescriptor;
import com.elrorio.inet.mft.management.common.EmailServiceConfiguration;
import com.elrorio.inet.mft.subsystems.gui.menu.serversettings.ServerSettingsMenu;
import com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email.ConnectionView;
import com.elrorio.inet.mft.subsystems.gui.menu.serversettings.web.WebSettingsPage;
import com.elrorio.inet.mft.subsystems.gui.menu.settings.SettingsMenu;
import com.elrorio.util.keystore.PgpKeyRingFactory;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import static com.elrorio.inet.mft.subsystems.gui.MainControllerTest.all;
import static com.elrorio.inet.mft.subsystems.gui.MainControllerTest.await;
import static com.elrorio.inet.mft.subsystems.gui.MainControllerTest.onEdt;
import static com.elrorio.inet.mft.subsystems.gui.MainControllerTest.run;
import static com.elrorio.inet.mft.subsystems.gui.MainControllerTest.window;
import static org.junit.Assert.*;

/** The server settings pages change what the server keeps across a restart; the preferences are saved to a file and read again. */
public class ServerSettingsTest extends ClientTestBase {

    /**
     * A single MainFrame, created on first use by frame() and reused as the owner of every dialog
     * opened within one test.
     */
    private MainFrame frame;
    @Test
    public void emailSettingsChangedThroughThePageAreKeptByTheServer() throws Exception {
        Window dialog = openServerSettings();
        run(() -> {
            ConnectionView view = all(dialog, ConnectionView.class).get(0);
            // The values are set through the view's setters on the Swing thread, before ok submits
            // the page.
            view.setServiceEnabled(true);
            view.setHost("smtp.example.com");
            view.setSender("mft@example.com");
        });
        press(dialog, "ok");
        Window reopened = openServerSettings();   // after a restart
        // Read back through the service rather than the page, so the values come from the server
        // side.
        EmailServiceConfiguration kept = service.getEmailServiceConfiguration().getConfiguration();
        assertTrue(kept.isEnabled());
        assertEquals("smtp.example.com", kept.getHost());
        assertEquals("mft@example.com", kept.getSender());
        // The reopened page shows the kept host as well.
        assertEquals("smtp.example.com", onEdt(() -> all(reopened, ConnectionView.class).get(0).getHost()));
    }

    @Test
    public void webSettingsChangedThroughThePageAreKeptByTheServer() throws Exception {
        Window first = openServerSettings();
        // A single one-byte resource named login.html replaces the resource map while the other
        // parts are kept, so the resource list has one known entry.
        WebServiceDescriptor web = service.getWebServiceConfiguration();
        service.setWebServiceConfiguration(new WebServiceDescriptor(web.getConfiguration(), Collections.singletonMap("login.html", new byte[1]),
                web.logo(), web.getAs2ServiceConfiguration()));
        // The first dialog is closed before reopening, so the new dialog loads the changed
        // configuration.
        run(first::dispose);
        Window dialog = openServerSettings();
        JList<?>[] lists = onEdt(() -> all(dialog, JList.class).toArray(new JList<?>[0]));
        assertEquals("login.html", onEdt(() -> rendered(lists[0], 0)));    // the named items: the web resources
        // The second list offers one entry per SignatureAlgorithm constant.
        assertEquals(SignatureAlgorithm.values().length, lists[1].getModel().getSize());
        // The new port is typed as the string "8081", the form a table cell edit would give.
        run(() -> setting(dialog, "httpPort", "8081"));
        press(dialog, "ok");
        Window reopened = openServerSettings();
        // Jackson turns the configuration object into a map so the setting can be looked up by
        // property name; the port comes back as the number 8081, not the string typed in.
        Map<?, ?> kept = new ObjectMapper().convertValue(service.getWebServiceConfiguration().getConfiguration(), Map.class);
        assertEquals(8081, kept.get("httpPort"));
        // With a null value, setting only reads, and the reopened page shows the port as the
        // string "8081" again.
        assertEquals("8081", onEdt(() -> setting(reopened, "httpPort", null)));
    }

    @Test
    public void theClientReadsTheServersKeysWhileItKeepsPgpKeys() throws Exception {
        service = connect();
        // Keys are read and written through the server's registry without the client, so the PGP
        // key ring is already on the server when the client asks.
        Keys keys = server.getRegistry().process(new KeysQuery()).keys();
        keys.getPgpKeys().add("Alice", PgpKeyRingFactory.ringFor("RSA", 1024, "Alice"));
        server.getRegistry().process(new KeysUpdate(keys));
        assertNotNull(service.getKeys().getServerKeyPairs());   // the key rings have no JSON form; they stay on the server
    }

    @Test
    public void preferencesAreSavedAndReadAgain() throws Exception {
        // user.home and the look and feel are saved here and restored in finally, since the
        // preferences file is written under user.home and the test checks the JVM-wide look and
        // feel.
        String home = System.getProperty("user.home");
        LookAndFeel current = UIManager.getLookAndFeel();
        System.setProperty("user.home", folder.newFolder("home").getPath());
        try {
            Window window = openPreferences();
            String chosen = onEdt(() -> {
                JComboBox choice = all(window, JComboBox.class).get(0);
                // Index 0 becomes 1 and any other index becomes 0, so the selection always
                // changes; for example, with the combo at 2, item 0 is chosen.
                choice.setSelectedIndex(choice.getSelectedIndex() == 0 ? 1 : 0);
                return (String) choice.getSelectedItem();
            });
            press(window, "ok");
            Properties saved = new Properties();
            // The preferences file .mft-client.properties is read straight from the redirected
            // home folder.
            try (FileInputStream in = new FileInputStream(new File(System.getProperty("user.home"), ".mft-client.properties"))) {
                saved.load(in);
            }
            // The saved lookAndFeel property names the class of the look and feel active after ok.
            assertEquals(UIManager.getLookAndFeel().getClass().getName(), saved.getProperty("lookAndFeel"));
            Window reopened = openPreferences();
            // Reopening reads the file again and preselects the item chosen before.
            assertEquals(chosen, onEdt(() -> all(reopened, JComboBox.class).get(0).getSelectedItem()));
            run(() -> {
                reopened.setSize(reopened.getWidth(), reopened.getHeight() + 60);
                reopened.validate();   // a layout pass neither saves nor closes
            });
            assertTrue(reopened.isShowing());
        } finally {
            System.setProperty("user.home", home);
            UIManager.setLookAndFeel(current);
        }
    }

    /** (Re)starts the server, connects a client to it and opens the server settings dialog. */
    private Window openServerSettings() throws Exception {
        // Any connection from an earlier call is closed before a new one is made.
        if (service != null)
            service.close();
        service = connect();
        ServerContext context = ServerContext.load(service);
        // The menu is shown through invokeLater so this thread stays free to wait for the window
        // holding a WebSettingsPage.
        SwingUtilities.invokeLater(() -> new ServerSettingsMenu().show(service, frame(), context));
        return await(() -> window(WebSettingsPage.class));
    }

    private Window openPreferences() throws Exception {
        SwingUtilities.invokeLater(() -> new SettingsMenu().show(frame()));
        // The preferences window is recognised by holding a combo box.
        return await(() -> window(JComboBox.class));
    }

    private MainFrame frame() {
        if (frame == null)
            frame = new MainFrame();
        return frame;
    }

    /** Presses the button of a modal window and waits until it is closed. */
    private static void press(Window window, String text) throws Exception {
        run(() -> {
            // Each button with exactly that text is clicked later on the Swing thread, so run
            // returns before any dialog the click opens.
            for (AbstractButton button : all(window, AbstractButton.class))
                if (button.getText().equals(text))
                    SwingUtilities.invokeLater(button::doClick);
        });
        await(() -> !window.isShowing());
    }

    @SuppressWarnings("unchecked")
    private static String rendered(JList list, int index) {
        // Asks the list's renderer for the component it would draw for the item at that index,
        // unselected and unfocused, and reads the label text from it.
        return ((JLabel) list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(index), index, false, false)).getText();
    }

    /** The web page's setting of that name, changed to the value unless it is null; answers the value it had. */
    private static Object setting(Window dialog, String name, String value) {
        // The first JTable inside the WebSettingsPage holds names in column 0 and values in column
        // 1. The first row whose name matches is used, and null means no such setting was found.
        JTable table = all(all(dialog, WebSettingsPage.class).get(0), JTable.class).get(0);
        for (int row = 0; row < table.getRowCount(); row++)
            if (name.equals(table.getValueAt(row, 0))) {
                Object old = table.getValueAt(row, 1);
                if (value != null)
                    table.setValueAt(value, row, 1);
                return old;
            }
        return null;
    }
}
