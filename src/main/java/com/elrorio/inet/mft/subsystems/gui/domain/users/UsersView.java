package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.mft.AccountInfo;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainModel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.domainadministration.DomainAdministrationPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.domainadministration.DomainAdministrationPresenter;
import com.elrorio.inet.mft.subsystems.gui.domain.users.info.InfoPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.info.InfoPresenter;
import com.elrorio.inet.mft.subsystems.gui.domain.users.ipaccess.IpAccessPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.ipaccess.IpAccessPresenter;
import com.elrorio.inet.mft.subsystems.gui.domain.users.quotas.QuotasPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.quotas.QuotasPresenter;
import com.elrorio.inet.mft.subsystems.gui.domain.users.web.WebOptionsPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.web.WebOptionsPresenter;
import com.elrorio.inet.mft.subsystems.gui.operation.CreateAccountOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.RemoveAccountListener;
import com.elrorio.inet.mft.subsystems.gui.operation.RemoveAccountOperation;
import com.elrorio.inet.mft.subsystems.gui.vfs.ResourcesPanel;
import com.elrorio.inet.mft.subsystems.gui.vfs.ResourcesPresenter;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.util.gui.clipboard.ClipboardManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * The users tab of a domain's properties: its accounts (login, company, administrator) with add from a
 * template, edit, remove, transfer quota and the filtered list. The owner of the tab calls
 * {@link #start} with the domain's accounts each time it shows the domain and {@link #reset} when it closes.
 */
public class UsersView implements UsersPanelCallback, UserEditCallback, AccountInfoListener, QuotaEditorCallback, RemoveAccountListener, ActionListener {

    public static int flag;

    private final Component owner;
    private final JPanel panel;
    private final DefaultTableModel rows;
    private final JTable table;
    private final JButton quotaButton;
    private final JButton listButton;
    private final TemplateChooserDialog templateChooser;
    private final UserEditPresenter userEditPresenter;
    private final UserManagementController userManagementController;
    private final QuotaEditorPresenter quotaEditorPresenter;
    private final AccountsListPresenter accountsListPresenter;
    private final RemoveAccountOperation removeOperation;
    private final List<AccountInfo> accounts;
    private ManagementService managementService;
    private ServerContext context;
    private String domainName;
    private DomainModel domainModel;

    public UsersView(Component owner, ClipboardManager clipboard) {
        this.owner = owner;
        InfoPanel info = new InfoPanel(clipboard);
        ResourcesPanel resources = new ResourcesPanel();
        IpAccessPanel ipAccess = new IpAccessPanel();
        QuotasPanel quotas = new QuotasPanel();
        DomainAdministrationPanel administration = new DomainAdministrationPanel(clipboard);
        WebOptionsPanel web = new WebOptionsPanel();
        UserEditDialog dialog = new UserEditDialog(owner, info, resources, quotas, ipAccess, administration, web);
        templateChooser = new TemplateChooserDialog(owner);
        userEditPresenter = new UserEditPresenter(dialog, new CounterHolder(dialog.getComponent()), templateChooser,
                InfoPresenter.create(dialog.getComponent(), info),
                ResourcesPresenter.create(dialog.getComponent(), clipboard, resources),
                IpAccessPresenter.create(dialog.getComponent(), clipboard, ipAccess),
                new QuotasPresenter(quotas),
                DomainAdministrationPresenter.create(dialog.getComponent(), administration),
                WebOptionsPresenter.create(dialog.getComponent(), web),
                CreateAccountOperation.create(dialog.getComponent()));
        userManagementController = UserManagementController.create(owner, clipboard);
        quotaEditorPresenter = QuotaEditorPresenter.create(owner);
        accountsListPresenter = AccountsListPresenter.create(owner, clipboard);
        removeOperation = RemoveAccountOperation.create(owner);
        accounts = new ArrayList<AccountInfo>();

        rows = new DefaultTableModel(new Object[]{AccountsFilterDialog.MESSAGES.getText("users.login"),
                AccountsFilterDialog.MESSAGES.getText("users.company"), AccountsFilterDialog.MESSAGES.getText("users.administrator")}, 0) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            public Class<?> getColumnClass(int column) {
                return column == 2 ? Boolean.class : String.class;
            }
        };
        table = new JTable(rows);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setAutoCreateRowSorter(true);
        JButton addButton = new JButton(AccountsFilterDialog.MESSAGES.getText("users.add"));
        JButton editButton = new JButton(AccountsFilterDialog.MESSAGES.getText("users.edit"));
        JButton removeButton = new JButton(AccountsFilterDialog.MESSAGES.getText("users.remove"));
        quotaButton = new JButton(AccountsFilterDialog.MESSAGES.getText("users.quota"));
        listButton = new JButton(AccountsFilterDialog.MESSAGES.getText("users.list"));
        addButton.addActionListener(new AddUserAction(this));
        editButton.addActionListener(new EditUserAction(this));
        removeButton.addActionListener(new RemoveUserAction(this));
        quotaButton.addActionListener(this);
        listButton.addActionListener(this);
        panel = new JPanel(new MigLayout("", "[grow,fill][]", "[][][][][][grow]"));
        panel.add(new JScrollPane(table), "span 1 6, grow, w 300::, h 150::");
        panel.add(addButton, "growx, wrap");
        panel.add(editButton, "growx, wrap");
        panel.add(removeButton, "growx, wrap");
        panel.add(quotaButton, "growx, wrap");
        panel.add(listButton, "growx, wrap");
    }

    public JComponent getComponent() {
        return panel;
    }

    public void start(ManagementService managementService, ServerContext context, String domainName, DomainModel domainModel,
                      Collection<AccountInfo> accounts) {
        this.managementService = managementService;
        this.context = context;
        this.domainName = domainName;
        this.domainModel = domainModel;
        this.accounts.clear();
        this.accounts.addAll(accounts);
        refresh();
    }

    public void reset() {
        managementService = null;
        context = null;
        domainName = null;
        domainModel = null;
        accounts.clear();
        rows.setRowCount(0);
    }

    void addUser() {
        templateChooser.setTemplateNames(domainModel.getTemplateNames());
        userEditPresenter.start(this, managementService, context, domainName, domainModel, new ArrayList<AccountInfo>(accounts));
    }

    void editUser() {
        String login = selectedLogin();
        if (login != null) {
            userManagementController.start(this, managementService, context, domainName, domainModel, login);
        }
    }

    void removeUser() {
        String login = selectedLogin();
        if (login != null && JOptionPane.showConfirmDialog(owner, AccountsFilterDialog.MESSAGES.getText("users.removeConfirm") + " " + login,
                AccountsFilterDialog.MESSAGES.getText("users.remove"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            removeOperation.execute(this, managementService, domainName, login);
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == listButton) {
            accountsListPresenter.start(this, managementService, domainName);
        } else {
            String login = selectedLogin();
            if (login != null) {
                quotaEditorPresenter.start(this, managementService, domainName, login);
            }
        }
    }

    public void onClosed(AccountsListPresenter presenter) {
    }

    public void onClosed(UserEditPresenter presenter) {
    }

    public void onAccountCreated(UserEditPresenter presenter, AccountInfo account) {
        accounts.add(account);
        refresh();
    }

    public void accountSelected(UserManagementController source) {
    }

    public void accountUpdated(UserManagementController source, AccountInfo account) {
        remove(account.getLogin());
        accounts.add(account);
        refresh();
    }

    public void onResult(QuotaEditorPresenter presenter) {
    }

    public void onAccountRemoved(RemoveAccountOperation operation, String login) {
        remove(login);
        refresh();
    }

    public void onAccountRemoveCancelled(RemoveAccountOperation operation) {
    }

    private void remove(String login) {
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getLogin().equals(login)) {
                accounts.remove(i);
                return;
            }
        }
    }

    private void refresh() {
        rows.setRowCount(0);
        for (AccountInfo account : accounts) {
            rows.addRow(new Object[]{account.getLogin(), account.getCompany(), account.isAdministrator()});
        }
        if (domainModel != null) {
            domainModel.setAccounts(new ArrayList<AccountInfo>(accounts));
        }
    }

    private String selectedLogin() {
        int row = table.getSelectedRow();
        return row < 0 ? null : (String) rows.getValueAt(table.convertRowIndexToModel(row), 0);
    }
}
