/*
 * Builds a modal server settings dialog with an e-mail page and a web page, and drives both pages
 * through save, apply and cancel as a chain of callbacks. OK and apply start the chain in
 * validateAll, which calls save on the first page. Each pageValidated call then moves on to the
 * next page's save. Once the queue is empty, the pages get testConnection in the same order, with
 * each pageApplied moving to the next. Cancel runs cancel on each page in turn the same way and
 * disposes the dialog after the last one. All three chains share the pending queue and the two
 * flags, and pageInvalid or pageApplyFailed empties the queue so nothing further runs.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings;

import com.elrorio.inet.mft.subsystems.gui.MainFrame;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.gui.ServerModel;
import com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email.AdHocTransferView;
import com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email.ConnectionView;
import com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email.EmailSettingsPanel;
import com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email.PgpKeysView;
import com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email.PropertiesView;
import com.elrorio.inet.mft.subsystems.gui.menu.serversettings.web.EditorPanel;
import com.elrorio.inet.mft.subsystems.gui.menu.serversettings.web.SettingsListener;
import com.elrorio.inet.mft.subsystems.gui.menu.serversettings.web.WebSettingsPage;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.util.MessageBundle;
import com.elrorio.util.gui.clipboard.ClipboardSupport;

import java.awt.BorderLayout;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

/** The server settings dialog: the e-mail and web service pages, applied on the server with OK or apply. */
public class ServerSettingsMenu implements SettingsPageListener, SettingsListener {
    private static final MessageBundle MESSAGES = new MessageBundle("com.elrorio.inet.mft.subsystems.gui.menu.serversettings.messages");

    private JDialog dialog;
    private List<SettingsPage> pages;
    /**
     * Pages still waiting for the current step; each callback removes the head and calls it, so
     * every step runs in page list order: e-mail, then web.
     */
    private Queue<SettingsPage> pending;
    /**
     * True from validateAll until the last page validates or any page reports invalid; it tells
     * pageValidated that an empty queue means it is time to switch from saving to testConnection.
     */
    private boolean validating;
    /**
     * Set by OK and cleared by apply; read once the last page has applied, to decide whether the
     * dialog closes.
     */
    private boolean closeWhenApplied;

    public void show(ManagementService managementService, MainFrame frame, ServerContext context) {
        // Without a server context nothing is built or shown.
        if (context == null) {
            return;
        }
        // The dialog is modal, so setVisible(true) at the end of this method blocks until the
        // dialog is disposed.
        dialog = new JDialog(frame, MESSAGES.getString("title"), true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The e-mail page and its connection view share one clipboard helper.
        ClipboardSupport clipboard = new ClipboardSupport();

        ConnectionView connectionView = new ConnectionView(clipboard);
        PgpKeysView pgpKeysView = new PgpKeysView();
        PropertiesView propertiesView = new PropertiesView();
        AdHocTransferView adHocTransferView = new AdHocTransferView();
        EmailSettingsPanel emailPage = EmailSettingsPanel.create(dialog, clipboard, connectionView, pgpKeysView, propertiesView,
                new String[0], adHocTransferView);
        JTabbedPane emailTabs = new JTabbedPane();
        emailTabs.addTab(MESSAGES.getString("email.connection"), connectionView);
        emailTabs.addTab(MESSAGES.getString("email.pgpKeys"), pgpKeysView);
        emailTabs.addTab(MESSAGES.getString("email.properties"), propertiesView);
        emailTabs.addTab(MESSAGES.getString("email.adHoc"), adHocTransferView);
        WebSettingsPage webPage = new WebSettingsPage(dialog);

        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(MESSAGES.getString("email"), emailTabs);
        tabs.addTab(MESSAGES.getString("web"), webPage);
        dialog.getContentPane().add(tabs, BorderLayout.CENTER);
        dialog.getContentPane().add(new EditorPanel(this, MESSAGES), BorderLayout.SOUTH);

        // The order in which pages are added here is the order of the save, testConnection and
        // cancel calls.
        pages = new LinkedList<SettingsPage>();
        pages.add(emailPage);
        pages.add(webPage);
        // Both pages get the same model instance.
        ServerModel model = new ServerModel();
        for (SettingsPage page : pages) {
            page.initialize(this, managementService, model, context);
        }
        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }

    public void okPressed(EditorPanel panel) {
        closeWhenApplied = true;
        validateAll();
    }

    public void applyPressed(EditorPanel panel) {
        closeWhenApplied = false;
        validateAll();
    }

    /**
     * Starts a cancel chain over all pages; pageCancelled cancels the rest and disposes the dialog
     * after the last one.
     */
    public void cancelPressed(EditorPanel panel) {
        pending = new LinkedList<SettingsPage>(pages);
        pending.remove().cancel();
    }

    public void pageLoaded(SettingsPage page) {
    }

    /**
     * The page argument is not consulted; the next step comes from the queue alone. Trace for two
     * pages: save(email) and then save(web) empty the queue, so the web page's pageValidated finds
     * it empty with validating set, refills it and calls testConnection on the e-mail page. A
     * pageValidated that arrives with an empty queue and validating clear does nothing.
     */
    public void pageValidated(SettingsPage page) {
        if (!pending.isEmpty()) {
            pending.remove().save();
        } else if (validating) {
            validating = false;
            pending = new LinkedList<SettingsPage>(pages);
            pending.remove().testConnection();
        }
    }

    /**
     * Emptying the queue and clearing validating stops the chain, so no later page is saved or
     * applied and the dialog stays open.
     */
    public void pageInvalid(SettingsPage page) {
        pending = new LinkedList<SettingsPage>();
        validating = false;
    }

    /**
     * The dialog is disposed only after the last queued page has reported its cancel.
     */
    public void pageCancelled(SettingsPage page) {
        if (!pending.isEmpty()) {
            pending.remove().cancel();
        } else {
            dialog.dispose();
        }
    }

    /**
     * After the last page applies, OK closes the dialog while apply leaves it open.
     */
    public void pageApplied(SettingsPage page) {
        if (!pending.isEmpty()) {
            pending.remove().testConnection();
        } else if (closeWhenApplied) {
            dialog.dispose();
        }
    }

    /**
     * Emptying the queue stops the remaining pages from being applied and leaves the dialog open.
     */
    public void pageApplyFailed(SettingsPage page) {
        pending = new LinkedList<SettingsPage>();
    }

    /**
     * Sets validating before the first save so that the last pageValidated knows to go on to
     * testConnection.
     */
    private void validateAll() {
        validating = true;
        pending = new LinkedList<SettingsPage>(pages);
        pending.remove().save();
    }
}
