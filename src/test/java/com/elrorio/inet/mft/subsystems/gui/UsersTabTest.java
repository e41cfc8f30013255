/*
 * Drives the users view of domain "d" against an in-process server. The domain refuses passwords
 * shorter than eight characters and holds one account template "t" that gives "/" on the test
 * folder. Each test queues clicks on the Swing thread, answers the dialogs they open, then
 * compares the GUI with the accounts and templates the server returns. Buttons are addressed by
 * their index among the showing JButtons of a container, so the index of a click depends on the
 * tab selected. reload restarts the view from the server's current accounts after a test has
 * stored some directly.
 */
package com.elrorio.inet.mft.subsystems.gui;

import com.elrorio.inet.mft.management.descriptors.AccountTemplateServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.management.descriptors.PasswordServiceDescriptor;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainModel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.UsersView;
import com.elrorio.inet.vfs.AccessPermissions;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.AccountTemplate;
import com.elrorio.inet.vfs.IPAccessVerifier;
import com.elrorio.inet.vfs.Quota;
import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.inet.vfs.VirtualLocalFileDescriptor;
import com.elrorio.util.gui.clipboard.ClipboardSupport;
import org.junit.Before;
import org.junit.Test;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static com.elrorio.inet.mft.subsystems.gui.MainControllerTest.*;
import static org.junit.Assert.*;

/** The users tab of a domain's properties against an in-process server: create from a template, edit, password rules, filtered list. */
public class UsersTabTest extends ClientTestBase {

    /**
     * Bytes in a mebibyte: 1024 × 1024 = 1048576.
     */
    private static final long MB = 1024L * 1024L;

    /**
     * Both are set on the Swing thread by openUsersTab and reused by the helpers and by later
     * start calls.
     */
    private DomainModel model;
    private UsersView users;

    @Before
    public void openUsersTab() throws Exception {
        DomainDescriptor domain = new DomainDescriptor("d", "");
        PasswordServiceDescriptor rules = new PasswordServiceDescriptor();
        // Passwords shorter than eight characters are refused, so "short" (5 characters) fails and
        // "longer-secret1" (14) passes.
        rules.setMinimumLength(8);
        domain.addServiceDescriptor(rules);
        service = connect(domain);
        VirtualFileDescriptor root = new VirtualLocalFileDescriptor("/", new AccessPermissions(true, true), folder.getRoot().getPath(), true, null);
        // Template "t" carries a download quota of 10 MB per 3600000 ms, one hour, and the value 5
        // that comes back as the account's downloads per session; both are checked on an account
        // made from it.
        service.storeAccountTemplate("d", new AccountTemplate("t", "Template User", new VirtualFileDescriptor[]{root}, null,
                new Quota(10 * MB, 3600000L), null, null, 5, null, new IPAccessVerifier.NullVerifier()));
        ServerContext context = ServerContext.load(service);
        run(() -> {
            JFrame frame = new JFrame();
            model = new DomainModel("d", new SegmentBuffer(1000));
            try {
                // The model gets the templates from the server before the view starts; checked
                // exceptions are rethrown wrapped in IllegalStateException.
                model.setAccountTemplates(Arrays.asList(templates()));
                users = new UsersView(frame, new ClipboardSupport());
                users.start(service, context, "d", model, service.getAccountInfos("d"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            frame.setContentPane(users.getComponent());
            frame.pack();
            frame.setVisible(true);
        });
    }

    @Test
    public void createsAUserFromATemplateRefusingAPasswordTheDomainRulesRefuseThenListsIt() throws Exception {
        click(users.getComponent(), 0);                                  // add
        click(dialogWith(javax.swing.JComboBox.class), 1);               // the template chooser: OK (0 is the combo's arrow)
        JDialog edit = dialogWith(JPasswordField.class);
        // Field 1, the user name, was filled from the template.
        assertEquals("Template User", onEdt(() -> all(edit, JTextField.class).get(1).getText()));   // the template applied
        run(() -> ((javax.swing.JTabbedPane) all(edit, javax.swing.JTabbedPane.class).get(0)).setSelectedIndex(1));
        click(edit, 0);                                                  // resources: add "/" on the test folder (resources do not survive the wire)
        // The first prompt is confirmed as it is; the second gets the folder path.
        answer(null);
        answer(folder.getRoot().getPath());
        run(() -> ((javax.swing.JTabbedPane) all(edit, javax.swing.JTabbedPane.class).get(0)).setSelectedIndex(0));
        // The same password goes into both password fields, and "short" breaks the minimum length
        // of eight.
        type(edit, "bob", "short");
        click(edit, 0);
        Window refusal = await(() -> window(JOptionPane.class));
        assertTrue(onEdt(() -> labels(refusal)).contains("PASSWORD_NOT_ALLOWED"));   // the server's answer
        run(() -> refusal.dispose());
        type(edit, "bob", "longer-secret1");
        click(edit, 0);
        await(() -> rows().contains("bob"));
        Account bob = service.getAccount("d", "bob");
        // The name, the quota and the per-session limit all come from template "t".
        assertEquals("Template User", bob.getUsername());
        assertEquals(10 * MB, bob.getDownloadsQuota().getBytes());
        assertEquals(Integer.valueOf(5), bob.getMaxDownloadsPerSession());

        click(users.getComponent(), 4);                                  // list
        JDialog filter = dialogWith(JTextField.class);
        // The upper-case filter "BO" still finds the login "bob".
        run(() -> all(filter, JTextField.class).get(0).setText("BO"));
        click(filter, 0);
        // The result dialog is the first showing JDialog that holds a table.
        JTable list = await(() -> {
            for (Window window : Window.getWindows())
                if (window.isShowing() && window instanceof JDialog && !all(window, JTable.class).isEmpty())
                    return all(window, JTable.class).get(0);
            return null;
        });
        // Exactly one row, with login bob, matches the filter.
        assertEquals("bob", onEdt(() -> list.getRowCount() == 1 ? list.getValueAt(0, 0) : null));
    }

    @Test
    public void editsAUserAndChangesItsPassword() throws Exception {
        // Stored directly with the template's resources, then shown by restarting the view.
        Account alice = new Account("Alice", "alice", "first-secret1".toCharArray(), templates()[0].getResources(), null);
        service.storeAccount("d", alice);
        run(() -> {
            try {
                users.start(service, ServerContext.load(service), "d", model, service.getAccountInfos("d"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The stored hash is kept to show later that the password change replaced it.
        byte[] before = service.getAccount("d", "alice").getPasswordHash();
        select("alice");
        click(users.getComponent(), 1);                                  // edit
        JDialog edit = await(() -> (JDialog) window(javax.swing.JTabbedPane.class));
        // Field 3 is the company.
        run(() -> all(edit, JTextField.class).get(3).setText("ACME"));
        run(() -> all(edit, javax.swing.JTabbedPane.class).get(0).setSelectedIndex(1));
        click(edit, 0);                                                  // resources: add "/" again (resources do not survive the wire)
        answer(null);
        answer(folder.getRoot().getPath());
        run(() -> all(edit, javax.swing.JTabbedPane.class).get(0).setSelectedIndex(0));
        // Back on the first tab, button 0 is change password, because the buttons of the hidden
        // resources tab no longer count.
        click(edit, 0);                                                  // change password
        JDialog password = dialogWith(JPasswordField.class);
        run(() -> {
            // The new password and its confirmation get the same value.
            for (JPasswordField field : all(password, JPasswordField.class))
                field.setText("second-secret2");
        });
        click(password, 0);
        await(() -> !password.isShowing());
        click(edit, 1);                                                  // save
        await(() -> !edit.isShowing());
        Account saved = service.getAccount("d", "alice");
        assertEquals("ACME", saved.getCompany().getName());
        assertFalse(Arrays.equals(before, saved.getPasswordHash()));
        // The edited company appears in the user list text.
        assertTrue(rows().contains("ACME"));
    }

    @Test
    public void theNewUserFormRefusesAMissingOrTakenLoginAMissingOrMismatchedPasswordABadDateAndNoRootFolder() throws Exception {
        service.storeAccount("d", new Account("Alice", "alice", "first-secret1".toCharArray(), templates()[0].getResources(), null));
        reload();
        click(users.getComponent(), 0);                                  // add
        click(dialogWith(javax.swing.JComboBox.class), 1);               // template chooser: OK
        JDialog edit = dialogWith(JPasswordField.class);
        String[][] cases = {                                             // login, password, confirmation, expiration, refusal
                {" ", "longer-secret1", "longer-secret1", "", "info.loginRequired"},
                {"ALICE", "longer-secret1", "longer-secret1", "", "info.loginExists"},   // taken, whatever the case
                {"carol", "", "", "", "info.passwordRequired"},
                {"carol", "longer-secret1", "longer-secret2", "", "info.passwordMismatch"},
                {"carol", "longer-secret1", "longer-secret1", "2030-02-30", "info.invalidDate"},
                {"carol", "longer-secret1", "longer-secret1", "2030-02-28", "root.required"}};  // no "/" of its own nor through a group
        // Each case sets four fields, presses OK and expects a refusal naming its key while the
        // edit dialog stays open. "2030-02-30" fails because February has no 30th day. The last
        // case passes every field check and is refused only for lacking a root folder.
        for (String[] c : cases) {
            run(() -> {
                List<JTextField> fields = all(edit, JTextField.class);  // login, name, email, company, phone, owner, keys, expiration, password, confirmation
                fields.get(0).setText(c[0]);
                fields.get(7).setText(c[3]);
                fields.get(8).setText(c[1]);
                fields.get(9).setText(c[2]);
            });
            click(edit, 0);                                              // OK
            Window refusal = await(() -> window(JOptionPane.class));
            assertTrue(c[4] + " " + onEdt(() -> labels(refusal)), onEdt(() -> labels(refusal)).contains(c[4]));
            run(() -> refusal.dispose());
            // Waiting for the refusal to be gone keeps the next case from finding the old dialog.
            await(() -> window(JOptionPane.class) == null);
            assertTrue(onEdt(edit::isShowing));
        }
        // None of the refused attempts stored carol, so alice stays the only account.
        assertFalse(rows().contains("carol"));
        assertEquals(1, service.getAccountInfos("d").size());
    }

    @Test
    public void theQuotaViewShowsTheAccountsDownloadUploadAndTransferQuotas() throws Exception {
        Account carol = new Account("Carol", "carol", "first-secret1".toCharArray(), templates()[0].getResources(), null);
        // Each quota is bytes per period in milliseconds: 10 MB per hour, 512 bytes per two hours,
        // and 3 × 1024 MB per 24 hours.
        carol.setDownloadsQuota(new Quota(10 * MB, 3600000L));
        carol.setUploadsQuota(new Quota(512L, 2 * 3600000L));
        carol.setTransfersQuota(new Quota(3 * 1024 * MB, 24 * 3600000L));
        service.storeAccount("d", carol);
        reload();
        select("carol");
        click(users.getComponent(), 3);                                  // quota
        Window quota = await(() -> {
            // The quota window is the showing one with a quota.transfers label.
            for (Window window : Window.getWindows())
                if (window.isShowing() && labels(window).contains("quota.transfers"))
                    return window;
            return null;
        });
        List<String> shown = onEdt(() -> labels(quota));
        // The view shows 10485760 bytes as 10.0 MB, 512 bytes as 512 B and 3221225472 bytes as 3.0
        // GB, with periods in hours. The expected decimals are built with String.format, which
        // uses the default locale's separator.
        assertEquals(Arrays.asList("quota.account", "carol",
                "quota.downloads", "quota.size " + String.format("%.1f MB", 10.0) + " / 1 quota.hours",
                "quota.uploads", "quota.size 512 B / 2 quota.hours",
                "quota.transfers", "quota.size " + String.format("%.1f GB", 3.0) + " / 24 quota.hours"), shown);
        click(quota, 0);                                                 // close
        await(() -> !quota.isShowing());
    }

    @Test
    public void theToolbarRemovesAUserAndAddsEditsAndRemovesATemplate() throws Exception {
        service.storeAccount("d", new Account("Alice", "alice", "first-secret1".toCharArray(), templates()[0].getResources(), null));
        reload();
        select("alice");
        click(users.getComponent(), 2);                                  // remove, confirmed
        // The confirmation is accepted without text.
        answer(null);
        await(() -> !rows().contains("alice"));
        assertTrue(service.getAccountInfos("d").isEmpty());

        click(users.getComponent(), 8);                                  // add template "t2"
        answer("t2");
        await(() -> templateRow("t2") >= 0);
        click(users.getComponent(), 8);                                  // "t2" again: refused, then asked again and cancelled
        answer("t2");
        // The refusal is told apart from the name prompt by having no text field.
        Window refusal = await(() -> window(JOptionPane.class) != null && all(window(JOptionPane.class), JTextField.class).isEmpty()
                ? window(JOptionPane.class) : null);
        // Dismissing the refusal brings the name prompt back, and its second button cancels it.
        run(() -> buttons(refusal).get(0).doClick());
        Window again = await(() -> window(JTextField.class));
        run(() -> buttons(again).get(1).doClick());
        // The duplicate was not stored; the list still holds t and t2.
        assertEquals(Arrays.asList("t", "t2"), templateNames());

        int row = templateRow("t2");
        run(() -> templateTable().setRowSelectionInterval(row, row));
        click(users.getComponent(), 9);                                  // edit: the user name in its cell
        await(() -> templateTable().isEditing());
        // Typing into the cell editor and stopping the edit commits the new user name, which the
        // following wait sees in the server's templates.
        run(() -> {
            ((JTextField) templateTable().getEditorComponent()).setText("Second");
            templateTable().getCellEditor().stopCellEditing();
        });
        await(() -> Arrays.stream(templates()).anyMatch(t -> t.getName().equals("t2") && "Second".equals(t.getUsername())));
        click(users.getComponent(), 7);                                  // sort: descending
        await(() -> templateNames().equals(Arrays.asList("t2", "t")));
        run(() -> templateTable().setRowSelectionInterval(0, 0));
        click(users.getComponent(), 10);                                 // remove "t2", confirmed
        answer(null);
        await(() -> templateRow("t2") < 0);
        assertEquals(1, templates().length);
    }

    @Test
    public void usersExportedFromOneDomainAreImportedIntoAnotherAndAFileThatIsNoExportStoresNothing() throws Exception {
        Account alice = new Account("Alice", "alice", "first-secret1".toCharArray(), templates()[0].getResources(), null);
        alice.setEmailAddress("alice@example.com");
        service.storeAccount("d", alice);
        service.storeAccount("d", new Account("Bob", "bob", "second-secret2".toCharArray(), templates()[0].getResources(), null));
        // Domain "e" is created on the server side directly and starts without accounts.
        server.getManagementParameters().domainService.newDomainFor(new DomainDescriptor("e", ""));
        reload();
        java.io.File file = folder.newFile("users.export");
        click(users.getComponent(), 6);                                  // export
        choose(file);
        // The export has finished once the file has content and no progress bar window remains.
        await(() -> file.length() > 0 && window(javax.swing.JProgressBar.class) == null);

        DomainModel other = new DomainModel("e", new SegmentBuffer(1000));
        ServerContext context = ServerContext.load(service);
        // The same view is restarted on domain "e" with an empty account list.
        run(() -> users.start(service, context, "e", other, new java.util.ArrayList<>()));
        click(users.getComponent(), 5);                                  // import
        choose(file);
        JDialog entries = dialogWith(javax.swing.JCheckBox.class);
        // The import dialog offers one check box per exported account.
        assertEquals(Integer.valueOf(2), onEdt(() -> all(entries, javax.swing.JCheckBox.class).size()));
        click(entries, 0);                                               // import both
        await(() -> rows().contains("alice") && rows().contains("bob"));
        assertEquals("alice@example.com", service.getAccount("e", "alice").getEmailAddress());
        assertEquals("Bob", service.getAccount("e", "bob").getUsername());

        java.io.File bad = folder.newFile("not-an-export.txt");
        // A single line of plain text in place of an export.
        java.nio.file.Files.write(bad.toPath(), "alice,bob\n".getBytes("UTF-8"));
        click(users.getComponent(), 5);
        choose(bad);
        Window error = await(() -> window(JOptionPane.class));
        // The error message names the chosen file.
        assertTrue(onEdt(() -> labels(error)).toString().contains("not-an-export.txt"));
        run(() -> error.dispose());
        // The bad file added nothing to the two imported accounts.
        assertEquals(2, service.getAccountInfos("e").size());
    }

    /**
     * Waits for a window holding a file chooser, selects the file, and approves it later on the
     * Swing thread, so the export or import it starts does not run inside run.
     */
    private static void choose(java.io.File file) throws Exception {
        javax.swing.JFileChooser chooser = await(() -> {
            Window window = window(javax.swing.JFileChooser.class);
            return window == null ? null : all(window, javax.swing.JFileChooser.class).get(0);
        });
        run(() -> {
            chooser.setSelectedFile(file);
            SwingUtilities.invokeLater(chooser::approveSelection);
        });
    }

    private JTable templateTable() {
        // The view's second table lists the templates; the first lists the users.
        return all(users.getComponent(), JTable.class).get(1);
    }

    private int templateRow(String name) throws Exception {
        // Returns -1 when no template of that name is listed.
        return onEdt(() -> templateNames().indexOf(name));
    }

    private List<String> templateNames() throws Exception {
        return onEdt(() -> {
            List<String> names = new java.util.ArrayList<String>();
            for (int row = 0; row < templateTable().getRowCount(); row++)
                names.add((String) templateTable().getValueAt(row, 0));
            return names;
        });
    }

    /**
     * Restarts the view with a fresh ServerContext and the accounts now on the server, after a
     * test has stored some directly.
     */
    private void reload() throws Exception {
        ServerContext context = ServerContext.load(service);
        run(() -> {
            try {
                users.start(service, context, "d", model, service.getAccountInfos("d"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private AccountTemplate[] templates() throws Exception {
        // Read from the server on each call, so a change shows only once the server holds it.
        return service.getDomain("d").findServiceDescriptor(AccountTemplateServiceDescriptor.class).getTemplates();
    }

    private JDialog dialogWith(Class<? extends java.awt.Component> type) throws Exception {
        // Waits for a window holding a component of that type and casts the window to JDialog.
        return await(() -> (JDialog) window(type));
    }

    /**
     * Answers the next message dialog: types the text into its first field unless the text is
     * null, presses its first showing button, and waits for the dialog to close.
     */
    private static void answer(String text) throws Exception {
        Window input = await(() -> window(JOptionPane.class));
        SwingUtilities.invokeLater(() -> {
            if (text != null)
                all(input, JTextField.class).get(0).setText(text);
            buttons(input).get(0).doClick();
        });
        await(() -> !input.isShowing());
    }

    /**
     * The login goes into field 0 and the password into every password field, so the confirmation
     * always matches.
     */
    private static void type(JDialog edit, String login, String password) throws Exception {
        run(() -> {
            all(edit, JTextField.class).get(0).setText(login);
            for (JPasswordField field : all(edit, JPasswordField.class))
                field.setText(password);
        });
    }

    /**
     * Presses the button at that index among the showing JButtons, later on the Swing thread, so a
     * dialog it opens does not hold this thread.
     */
    private static void click(java.awt.Container container, int index) {
        SwingUtilities.invokeLater(() -> {
            List<AbstractButton> buttons = all(container, javax.swing.JButton.class).isEmpty() ? null : buttons(container);
            buttons.get(index).doClick();
        });
    }

    /**
     * Only showing buttons count, so buttons on a hidden tab never shift the indices.
     */
    private static List<AbstractButton> buttons(java.awt.Container container) {
        List<AbstractButton> buttons = new java.util.ArrayList<AbstractButton>();
        for (javax.swing.JButton button : all(container, javax.swing.JButton.class))
            if (button.isShowing())
                buttons.add(button);
        return buttons;
    }

    private static List<String> labels(Window window) {
        List<String> texts = new java.util.ArrayList<String>();
        for (JLabel label : all(window, JLabel.class))
            texts.add(label.getText());
        return texts;
    }

    /**
     * Selects the row whose login in column 0 matches; with no match, the selection stays as it
     * was.
     */
    private void select(String login) throws Exception {
        run(() -> {
            JTable table = all(users.getComponent(), JTable.class).get(0);
            for (int row = 0; row < table.getRowCount(); row++)
                if (login.equals(table.getValueAt(row, 0)))
                    table.setRowSelectionInterval(row, row);
        });
    }

    private String rows() throws Exception {
        // One line per row, with columns 0 and 1 joined by a space; callers test for a substring,
        // so a value in either column matches.
        return onEdt(() -> {
            JTable table = all(users.getComponent(), JTable.class).get(0);
            StringBuilder text = new StringBuilder();
            for (int row = 0; row < table.getRowCount(); row++)
                text.append(table.getValueAt(row, 0)).append(' ').append(table.getValueAt(row, 1)).append('\n');
            return text.toString();
        });
    }
}
