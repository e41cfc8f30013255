/*
 * Application-modal window with four read-only rows: the account name and the download, upload and
 * transfer quotas, each rendered by format. The setters fill the rows, and show records the
 * listener and displays the window. The title bar's close box calls closeButtonPressed, which
 * reports onCancel; the close button is handed to a QuotaDialogCloseAction built with this dialog.
 * Hiding happens only in close.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.vfs.Quota;
import com.elrorio.util.ByteSizes;
import com.elrorio.util.gui.tools.ComponentLayouts;

import java.awt.Component;
import java.awt.Dialog;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/** Shows an account's download, upload and transfer quota (size per hours); an account without a quota shows nothing there. */
public class AccountQuotaDialog {

    private final JDialog dialog;
    private final JLabel accountName;
    private final JLabel downloads;
    private final JLabel uploads;
    private final JLabel transfers;
    /**
     * Set by show; closeButtonPressed reads it, so show must come before any close request.
     */
    private QuotaViewListener listener;

    public AccountQuotaDialog(Component owner) {
        dialog = ComponentLayouts.dialogFor(owner);
        // Blocks input to every other window of the application while this one is visible.
        dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setTitle(AccountsFilterDialog.MESSAGES.getText("quota.title"));
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        accountName = new JLabel();
        downloads = new JLabel();
        uploads = new JLabel();
        transfers = new JLabel();
        JButton closeButton = new JButton(AccountsFilterDialog.MESSAGES.getText("close"));
        closeButton.addActionListener(new QuotaDialogCloseAction(this));
        JPanel panel = new JPanel(new MigLayout("", "[][grow,fill]", ""));
        panel.add(new JLabel(AccountsFilterDialog.MESSAGES.getText("quota.account")));
        panel.add(accountName, "wrap");
        panel.add(new JLabel(AccountsFilterDialog.MESSAGES.getText("quota.downloads")));
        panel.add(downloads, "wrap");
        panel.add(new JLabel(AccountsFilterDialog.MESSAGES.getText("quota.uploads")));
        panel.add(uploads, "wrap");
        panel.add(new JLabel(AccountsFilterDialog.MESSAGES.getText("quota.transfers")));
        panel.add(transfers, "wrap");
        panel.add(closeButton, "span, right, growx 0");
        dialog.setContentPane(panel);
        // Enter presses the close button.
        dialog.getRootPane().setDefaultButton(closeButton);
        dialog.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                closeButtonPressed();
            }
        });
    }

    public void setAccountName(String name) {
        accountName.setText(name);
    }

    public void setDownloadsQuota(Quota quota) {
        downloads.setText(format(quota));
    }

    public void setUploadsQuota(Quota quota) {
        uploads.setText(format(quota));
    }

    public void setTransfersQuota(Quota quota) {
        transfers.setText(format(quota));
    }

    public void show(QuotaViewListener listener) {
        this.listener = listener;
        ComponentLayouts.showOverOwner(dialog);
    }

    public void close() {
        dialog.setVisible(false);
    }

    /**
     * Public so objects outside this class can trigger it; it only notifies, and the window stays
     * visible until close runs.
     */
    public void closeButtonPressed() {
        listener.onCancel(this);
    }

    private static String format(Quota quota) {
        // A missing quota leaves its row blank.
        if (quota == null) {
            return "";
        }
        // The period is cut to whole hours: 1048576 bytes over 86400000 ms reads as "<quota.size>
        // <formatted size> / 24 <quota.hours>", and 5400000 ms (1.5 h) shows as 1.
        return AccountsFilterDialog.MESSAGES.getText("quota.size") + " " + ByteSizes.format(quota.getBytes()) + " / "
                + TimeUnit.MILLISECONDS.toHours(quota.getPeriodMillis()) + " " + AccountsFilterDialog.MESSAGES.getText("quota.hours");
    }
}
