/*
 * Builds the users tab and keeps the domain's accounts in one local list that feeds the table. The
 * tab's buttons, menu and toolbar open presenters, dialogs and operations, and each of them gets
 * this view as its callback. Results come back through the callback methods, which change the list
 * and call refresh to redraw the table and give the domain model a copy. Templates are read from
 * the domain model, and each stored or failed template change rebuilds the template list from it.
 * start supplies the service, context, domain name and model that the actions pass on, and addUser
 * reads the model directly, so the actions belong between start and reset.
 */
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
import com.elrorio.inet.mft.subsystems.gui.operation.AccountTemplateListener;
import com.elrorio.inet.mft.subsystems.gui.operation.AccountTemplateOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.CreateAccountOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.RemoveAccountListener;
import com.elrorio.inet.mft.subsystems.gui.operation.RemoveAccountOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.UsersFileListener;
import com.elrorio.inet.mft.subsystems.gui.operation.UsersFileOperation;
import com.elrorio.inet.mft.subsystems.gui.vfs.ResourcesPanel;
import com.elrorio.inet.mft.subsystems.gui.vfs.ResourcesPresenter;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.vfs.AccountTemplate;
import com.elrorio.util.gui.clipboard.ClipboardManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import net.miginfocom.swing.MigLayout;

/**
 * The users tab of a domain's properties: its accounts (login, company, administrator) with add from a
 * template, edit, remove, transfer quota, the filtered list, export and import, and the account templates.
 * The owner of the tab calls {@link #start} with the domain's accounts each time it shows the domain and
 * {@link #reset} when it closes.
 */
public class UsersView implements UsersPanelCallback, UserEditCallback, AccountInfoListener, QuotaEditorCallback, RemoveAccountListener,
        AccountsToolbarListener, TemplateListener, TemplateRemovalCallback, UserChangeCallback, AccountTemplateListener, UsersFileListener,
        ActionListener {

    public static int flag;

    private final Component owner;
    private final JPanel panel;
    private final UserListPanel userList;
    private final TemplatesView templatesView;
    private final UserDialog importDialog;
    private final JFileChooser chooser;
    private final JButton quotaButton;
    private final JButton listButton;
    private final TemplateChooserDialog templateChooser;
    private final UserEditPresenter userEditPresenter;
    private final UserManagementController userManagementController;
    private final QuotaEditorPresenter quotaEditorPresenter;
    private final AccountsListPresenter accountsListPresenter;
    private final RemoveAccountOperation removeOperation;
    private final AccountTemplateOperation templateOperation;
    private final UsersFileOperation fileOperation;
    /**
     * The accounts as this view last knows them; only start, reset and the result callbacks change
     * this list.
     */
    private final List<AccountInfo> accounts;
    /**
     * This field and the three below it are set by start and cleared by reset.
     */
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
        // The new-account dialog gets the six tab panels. The presenters below work on the same
        // panels and use the dialog window as the owner of their messages.
        UserEditDialog dialog = new UserEditDialog(owner, info, resources, quotas, ipAccess, administration, web);
        templateChooser = new TemplateChooserDialog(owner);
        // Drives the new-account flow through the template chooser, the notice shown when an
        // account has no root folder, the tab presenters and the create operation, and reports
        // back through UserEditCallback.
        userEditPresenter = new UserEditPresenter(dialog, new RootRequiredNotice(dialog.getComponent()), templateChooser,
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
        templateOperation = AccountTemplateOperation.create(owner);
        fileOperation = UsersFileOperation.create(owner);

        AccountsToolbar toolbar = new AccountsToolbar(this);
        // The table's popup menu repeats add, edit and remove.
        JPopupMenu menu = new JPopupMenu();
        menu.add(item("users.add", new AddUserAction(this)));
        menu.add(item("users.edit", new EditUserAction(this)));
        menu.add(item("users.remove", new RemoveUserAction(this)));
        userList = new UserListPanel(toolbar, menu);
        // This view serves as both the template listener and the removal callback.
        templatesView = new TemplatesView(owner, this, this);
        importDialog = new UserDialog(owner, this);
        // One chooser serves both export and import, so each one opens in the folder used last.
        chooser = new JFileChooser();
        quotaButton = new JButton(AccountsFilterDialog.MESSAGES.getText("users.quota"));
        listButton = new JButton(AccountsFilterDialog.MESSAGES.getText("users.list"));
        JButton importButton = new JButton(AccountsFilterDialog.MESSAGES.getText("users.import"));
        JButton exportButton = new JButton(AccountsFilterDialog.MESSAGES.getText("users.export"));
        quotaButton.addActionListener(this);
        listButton.addActionListener(this);
        importButton.addActionListener(new ImportUsersAction(this));
        exportButton.addActionListener(new ExportUsersAction(this));
        // The list spans six rows beside the toolbar and four buttons; the sixth row takes any
        // extra height, and the templates fill the last row across both columns.
        panel = new JPanel(new MigLayout("", "[grow,fill][]", "[][][][][][grow][]"));
        panel.add(userList.getComponent(), "span 1 6, grow, w 300::, h 150::");
        panel.add(toolbar.getComponent(), "growx, wrap");
        panel.add(quotaButton, "growx, wrap");
        panel.add(listButton, "growx, wrap");
        panel.add(importButton, "growx, wrap");
        panel.add(exportButton, "growx, wrap");
        panel.add(templatesView.getComponent(), "newline, span, grow");
    }

    private static JMenuItem item(String key, ActionListener action) {
        JMenuItem item = new JMenuItem(AccountsFilterDialog.MESSAGES.getText(key));
        item.addActionListener(action);
        return item;
    }

    public JComponent getComponent() {
        return panel;
    }

    /**
     * Copies the accounts into the local list, then fills the table from that list and the
     * template list from the model.
     */
    public void start(ManagementService managementService, ServerContext context, String domainName, DomainModel domainModel,
                      Collection<AccountInfo> accounts) {
        this.managementService = managementService;
        this.context = context;
        this.domainName = domainName;
        this.domainModel = domainModel;
        this.accounts.clear();
        this.accounts.addAll(accounts);
        refresh();
        showTemplates();
    }

    public void reset() {
        managementService = null;
        context = null;
        domainName = null;
        domainModel = null;
        accounts.clear();
        // Emptying the table and the template list keeps the previous domain's data from showing.
        userList.setAccounts(accounts);
        templatesView.setTemplates(new ArrayList<AccountTemplate>());
    }

    void addUser() {
        // The names are set again on each add because the domain's templates can change between
        // adds. The presenter gets a copy of the accounts, so changes it makes to that copy do not
        // reach the local list.
        templateChooser.setTemplateNames(domainModel.getTemplateNames());
        userEditPresenter.start(this, managementService, context, domainName, domainModel, new ArrayList<AccountInfo>(accounts));
    }

    void editUser() {
        String login = userList.getSelectedLogin();
        if (login != null) {
            // Nothing happens when no row is selected.
            userManagementController.start(this, managementService, context, domainName, domainModel, login);
        }
    }

    void removeUser() {
        String login = userList.getSelectedLogin();
        // The prompt puts the login after the localized text. Only Yes goes on, and the result
        // comes back through onAccountRemoved.
        if (login != null && JOptionPane.showConfirmDialog(owner, AccountsFilterDialog.MESSAGES.getText("users.removeConfirm") + " " + login,
                AccountsFilterDialog.MESSAGES.getText("users.remove"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            removeOperation.execute(this, managementService, domainName, login);
        }
    }

    void exportUsers() {
        if (chooser.showSaveDialog(owner) == JFileChooser.APPROVE_OPTION) {
            fileOperation.exportTo(this, managementService, domainName, chooser.getSelectedFile());
        }
    }

    void importUsers() {
        if (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            try {
                // Any failure of the read shows an error naming the file and leaves the import
                // window closed.
                importDialog.open(UsersFileOperation.read(file));
            } catch (Exception e) {
                JOptionPane.showMessageDialog(owner, AccountsFilterDialog.MESSAGES.getText("users.import.invalid") + " " + file.getName(),
                        AccountsFilterDialog.MESSAGES.getText("error.title"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public void onAdd(AccountsToolbar toolbar) {
        addUser();
    }

    public void onEdit(AccountsToolbar toolbar) {
        editUser();
    }

    public void onRemove(AccountsToolbar toolbar) {
        removeUser();
    }

    public void onUserAdded(UserPanel panel) {
        // Hides the window first, then imports only the ticked accounts; the stored list comes
        // back through onUsersStored.
        importDialog.hide();
        fileOperation.importAccounts(this, managementService, domainName, panel.getAccounts());
    }

    public void onUserRemoved(UserPanel panel) {
    }

    public void onUsersStored(UsersFileOperation operation, List<AccountInfo> stored) {
        // Replaces the whole local list with the accounts the operation reports.
        accounts.clear();
        accounts.addAll(stored);
        refresh();
    }

    public void onUsersUnchanged(UsersFileOperation operation) {
    }

    public void onTemplateSelected(TemplatesView source) {
    }

    public void onTemplateChanged(TemplatesView source, AccountTemplate template, int column) {
        // An edited template and a new one are stored the same way, and the result arrives as
        // onTemplatesChanged or onTemplatesUnchanged.
        templateOperation.store(this, managementService, domainName, template);
    }

    public void onTemplateAdded(TemplatesView source, AccountTemplate template) {
        templateOperation.store(this, managementService, domainName, template);
    }

    public void removeTemplate(AccountTemplate template) {
        // Deletion goes by template name only.
        templateOperation.delete(this, managementService, domainName, template.getName());
    }

    public void cancelRemoval() {
    }

    public void onTemplatesChanged(AccountTemplateOperation operation, AccountTemplate[] templates) {
        // The model takes the full template array the operation returns, and the list is then
        // rebuilt from the model.
        domainModel.setAccountTemplates(Arrays.asList(templates));
        showTemplates();
    }

    public void onTemplatesUnchanged(AccountTemplateOperation operation) {
        // Rebuilding from the unchanged model shows the templates exactly as the model holds them.
        showTemplates();
    }

    public void actionPerformed(ActionEvent e) {
        // Only the list and quota buttons use this listener, so any other source is the quota
        // button, which acts only when a login is selected.
        if (e.getSource() == listButton) {
            accountsListPresenter.start(this, managementService, domainName);
        } else {
            String login = userList.getSelectedLogin();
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
        // The new account is added at the end of the local list, and the table is then redrawn.
        accounts.add(account);
        refresh();
    }

    public void accountClosed(UserManagementController source) {
    }

    public void accountUpdated(UserManagementController source, AccountInfo account) {
        // Replaces the old entry for that login by removing it and appending the new one, so the
        // account moves to the end of the local list.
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

    /**
     * Removes only the first account with that login and stops; a login not in the list changes
     * nothing.
     */
    private void remove(String login) {
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getLogin().equals(login)) {
                accounts.remove(i);
                return;
            }
        }
    }

    private void showTemplates() {
        List<AccountTemplate> templates = new ArrayList<AccountTemplate>();
        // Looks each template up by name in the order the model gives; the list panel sorts them
        // again.
        for (String name : domainModel.getTemplateNames()) {
            templates.add(domainModel.getTemplate(name));
        }
        templatesView.setTemplates(templates);
    }

    private void refresh() {
        userList.setAccounts(accounts);
        // After reset the model is null and only the table is updated. Otherwise the model gets a
        // copy, so later changes to the local list stay out of it.
        if (domainModel != null) {
            domainModel.setAccounts(new ArrayList<AccountInfo>(accounts));
        }
    }
}
