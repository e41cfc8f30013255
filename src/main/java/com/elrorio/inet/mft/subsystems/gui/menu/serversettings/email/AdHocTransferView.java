/*
 * Panel with the ad hoc transfer switches, two number spinners, a table of allowed domains and a
 * button for the database settings. Getters and setters move values between the controls and the
 * caller. setAllowedDomains replaces the domain list as a whole; otherwise the list is only read
 * here. Add, edit and remove in the table arrive through the SettingsEventListener callbacks and
 * are forwarded to the AdHocTransferViewListener, which owns any change to the domains.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

import com.elrorio.inet.mft.management.common.LinkExpiresRange;
import com.elrorio.util.MessageBundle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/** The ad hoc transfer settings of the e-mail service and the top level domains recipients may have. */
public class AdHocTransferView extends JPanel implements SettingsEventListener {
    final MessageBundle resources = TextEntryDialog.RESOURCES;
    /**
     * Row indexes from the list editor are used directly as indexes into this list.
     */
    final List<String> domains = new ArrayList<String>();

    private final JCheckBox adHocTransferEnabled = new JCheckBox(resources.getString("adHoc.enabled"));
    private final JCheckBox passwordProtectionEnabled = new JCheckBox(resources.getString("adHoc.passwordProtection"));
    /**
     * Both spinners start at 0 and accept whole numbers from 0 up to Integer.MAX_VALUE in steps of
     * 1.
     */
    private final JSpinner passwordProtectionType = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
    private final JSpinner maxDownloadsDefault = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
    private final JCheckBox publicContactRecipientsAllowed = new JCheckBox(resources.getString("adHoc.publicContacts"));
    private final JCheckBox topLevelDomainRecipientsAllowed = new JCheckBox(resources.getString("adHoc.topLevelDomains"));
    private final RecipientTableModel model = new RecipientTableModel(this);
    private final ItemListPanel domainList = new ItemListPanel(model, this, resources);
    /**
     * Kept only for the caller; no control on this panel shows or changes it.
     */
    private LinkExpiresRange linkExpiresRange;
    /**
     * The database button and the list callbacks call this without a null check, so setListener
     * must be called before the panel is used.
     */
    private AdHocTransferViewListener listener;

    public AdHocTransferView() {
        super(new MigLayout("", "[][grow,fill]"));
        JButton database = new JButton(resources.getString("adHoc.database"));
        database.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                listener.configureAdHoc();
            }
        });
        add(adHocTransferEnabled, "span, wrap");
        add(passwordProtectionEnabled, "span, wrap");
        add(new JLabel(resources.getString("adHoc.passwordProtectionType")));
        add(passwordProtectionType, "wrap");
        add(new JLabel(resources.getString("adHoc.maxDownloads")));
        add(maxDownloadsDefault, "wrap");
        add(publicContactRecipientsAllowed, "span, wrap");
        add(topLevelDomainRecipientsAllowed, "span, wrap");
        add(domainList, "span, grow, wrap");
        add(database, "span, right");
    }

    public void setListener(AdHocTransferViewListener listener) {
        this.listener = listener;
    }

    public void onAdd(ListEditorView editor) {
        listener.addDomain();
    }

    public void onEdit(ListEditorView editor) {
        // getSelectedIndex gives -1 when no row is selected, and then nothing is sent; with row 2
        // selected, the listener gets domains.get(2) and 2.
        int index = editor.getSelectedIndex();
        if (index >= 0) {
            listener.onDomainSelected(domains.get(index), index);
        }
    }

    public void onRemove(ListEditorView editor) {
        int index = editor.getSelectedIndex();
        if (index >= 0) {
            // Only the domain text is passed; this list does not change here, only when
            // setAllowedDomains is called again.
            listener.onDomainRemoved(domains.get(index));
        }
    }

    public void setAllowedDomains(List<String> values) {
        // The values are copied in, so later changes to the caller's list do not show; firing the
        // data change makes the table reread every row.
        domains.clear();
        domains.addAll(values);
        model.fireTableDataChanged();
    }

    public void setAdHocTransferEnabled(boolean value) {
        adHocTransferEnabled.setSelected(value);
    }

    public boolean isAdHocTransferEnabled() {
        return adHocTransferEnabled.isSelected();
    }

    public void setPasswordProtectionEnabled(boolean value) {
        passwordProtectionEnabled.setSelected(value);
    }

    public boolean isPasswordProtectionEnabled() {
        return passwordProtectionEnabled.isSelected();
    }

    public void setPasswordProtectionType(int value) {
        passwordProtectionType.setValue(value);
    }

    public int getPasswordProtectionType() {
        // The spinner holds a Number, which is cast and narrowed to int.
        return ((Number) passwordProtectionType.getValue()).intValue();
    }

    public void setLinkExpiresRange(LinkExpiresRange value) {
        linkExpiresRange = value;
    }

    public LinkExpiresRange getLinkExpiresRange() {
        return linkExpiresRange;
    }

    public void setMaxDownloadsDefault(int value) {
        maxDownloadsDefault.setValue(value);
    }

    public int getMaxDownloadsDefault() {
        return ((Number) maxDownloadsDefault.getValue()).intValue();
    }

    public void setPublicContactRecipientsAllowed(boolean value) {
        publicContactRecipientsAllowed.setSelected(value);
    }

    public boolean isPublicContactRecipientsAllowed() {
        return publicContactRecipientsAllowed.isSelected();
    }

    public void setTopLevelDomainRecipientsAllowed(boolean value) {
        topLevelDomainRecipientsAllowed.setSelected(value);
    }

    public boolean isTopLevelDomainRecipientsAllowed() {
        return topLevelDomainRecipientsAllowed.isSelected();
    }
}
