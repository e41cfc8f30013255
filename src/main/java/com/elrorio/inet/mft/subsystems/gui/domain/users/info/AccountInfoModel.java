/*
 * Builds the account form on one MigLayout panel: text fields with clipboard support, a group list
 * and check boxes. Each is added in order, so each field or box ends its own row. setAccount
 * copies an Account and the domain's group names into the widgets. The getters turn widget text
 * back into values, with blank text becoming null or an empty array. The widgets are
 * package-visible so controllers and the password subclass can read them directly. The save button
 * is created but not added to the panel; callers place it through getSaveButton.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users.info;

import com.elrorio.inet.mft.subsystems.gui.domain.DomainModel;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.Company;
import com.elrorio.inet.vfs.Phone;
import com.elrorio.util.Messages;
import com.elrorio.util.gui.clipboard.ClipboardHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/** The general tab of an account: login, name, contact data, groups, expiration date (yyyy-MM-dd) and the account switches. */
public class AccountInfoModel {

    static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.domain.users.messages");
    /**
     * The same pattern formats the date in setAccount and parses it in getExpirationDate, so a
     * loaded date reads back unchanged.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    final JPanel panel;
    final JTextField login;
    final JTextField name;
    final JTextField email;
    final JTextField company;
    final JTextField phone;
    final JTextField owner;
    final JTextField keys;
    final JTextField expiration;
    final JList<String> groups;
    final JCheckBox enabled;
    final JCheckBox secured;
    final JCheckBox phoneAuthentication;
    final JCheckBox emailTransfer;
    final JCheckBox passwordChanging;
    final JCheckBox ignorePasswordAging;
    final JButton saveButton;

    public AccountInfoModel(ClipboardHandler clipboard) {
        // Two columns: the label, then a field that fills the remaining width.
        panel = new JPanel(new MigLayout("", "[][grow,fill]", ""));
        login = field(clipboard, "info.login");
        name = field(clipboard, "info.name");
        email = field(clipboard, "info.email");
        company = field(clipboard, "info.company");
        phone = field(clipboard, "info.phone");
        owner = field(clipboard, "info.owner");
        keys = field(clipboard, "info.keys");
        expiration = field(clipboard, "info.expiration");
        groups = new JList<String>();
        groups.setVisibleRowCount(4);
        // "top" lines the label up with the top of the four-row list instead of its middle.
        panel.add(new JLabel(MESSAGES.getText("info.groups")), "top");
        panel.add(new JScrollPane(groups), "wrap");
        enabled = check("info.enabled");
        secured = check("info.secured");
        phoneAuthentication = check("info.phoneAuthentication");
        emailTransfer = check("info.emailTransfer");
        passwordChanging = check("info.passwordChanging");
        ignorePasswordAging = check("info.ignorePasswordAging");
        saveButton = new JButton(MESSAGES.getText("save"));
    }

    public JComponent getComponent() {
        return panel;
    }

    public JButton getSaveButton() {
        return saveButton;
    }

    /**
     * Needs a non-null domainModel and account. The account's group array is iterated without a
     * null check, while a null key array is handled by join.
     */
    void setAccount(DomainModel domainModel, Account account) {
        login.setText(account.getLogin());
        name.setText(account.getUsername());
        email.setText(account.getEmailAddress());
        // A missing company or phone leaves the field blank rather than failing.
        company.setText(account.getCompany() != null ? account.getCompany().getName() : "");
        phone.setText(account.getPhone() != null ? account.getPhone().getNumber() : "");
        owner.setText(account.getOwner());
        keys.setText(join(account.getBindedKeys()));
        expiration.setText(account.getExpirationDate() != null ? new SimpleDateFormat(DATE_FORMAT).format(account.getExpirationDate()) : "");
        List<String> names = domainModel.getGroupNames();
        // Replacing the list data also clears the previous selection, so only this account's
        // groups end up selected.
        groups.setListData(names.toArray(new String[names.size()]));
        for (String group : account.getGroups()) {
            // Matching is exact and case-sensitive. For example, account groups [a, x] against
            // domain names [a, b] select index 0 only, and x is dropped silently.
            int index = names.indexOf(group);
            if (index >= 0) {
                groups.addSelectionInterval(index, index);
            }
        }
        enabled.setSelected(account.isEnabled());
        secured.setSelected(account.isSecured());
        phoneAuthentication.setSelected(account.isUsePhoneAuthentication());
        emailTransfer.setSelected(account.isEmailFileTransferAllowed());
        passwordChanging.setSelected(account.getPasswordChangingAllowed());
        ignorePasswordAging.setSelected(account.isIgnorePasswordAgingRules());
    }

    Company getCompany() {
        String text = company.getText().trim();
        return text.isEmpty() ? null : new Company(text);
    }

    Phone getPhone() {
        String text = phone.getText().trim();
        // Only the number is filled in; the other two constructor arguments are null.
        return text.isEmpty() ? null : new Phone(null, text, null);
    }

    String[] getKeys() {
        String text = keys.getText().trim();
        // Splits on commas with any spaces around them: "k1 , k2,k3" gives [k1, k2, k3]. "a,,b"
        // gives an empty middle entry.
        return text.isEmpty() ? new String[0] : text.split("\\s*,\\s*");
    }

    String[] getGroups() {
        List<String> selected = groups.getSelectedValuesList();
        return selected.toArray(new String[selected.size()]);
    }

    Date getExpirationDate() throws ParseException {
        String text = expiration.getText().trim();
        if (text.isEmpty()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        // Strict parsing: a month of 13 raises ParseException instead of rolling into the next
        // year. parse(String) can still accept extra text after a valid date.
        format.setLenient(false);
        return format.parse(text);
    }

    /**
     * Trims the text and maps blank to null, so callers never get whitespace-only strings.
     */
    static String text(JTextField field) {
        String text = field.getText().trim();
        return text.isEmpty() ? null : text;
    }

    private JTextField field(ClipboardHandler clipboard, String key) {
        JTextField field = new JTextField(20);
        clipboard.install(field);
        panel.add(new JLabel(MESSAGES.getText(key)));
        // "wrap" ends the row after each field, so each label and field pair gets its own row.
        panel.add(field, "wrap");
        return field;
    }

    private JCheckBox check(String key) {
        JCheckBox box = new JCheckBox(MESSAGES.getText(key));
        // "skip" leaves the label column empty, so the box lines up under the fields.
        panel.add(box, "skip, wrap");
        return box;
    }

    private static String join(String[] values) {
        StringBuilder text = new StringBuilder();
        // A null array is treated as empty. For example, [a, b] becomes "a, b", which getKeys
        // splits back into [a, b].
        for (String value : values != null ? values : new String[0]) {
            text.append(text.length() > 0 ? ", " : "").append(value);
        }
        return text.toString();
    }
}
