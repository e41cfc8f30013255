/*
 * Drives the account listing flow. start stores the callback, service and domain, then resets and
 * shows the filter dialog. When the dialog reports that it opened, the load operation runs for
 * that domain. When the accounts arrive, the dialog closes and the table view shows them under the
 * dialog's filter. A copy request from the table sends its content to the content tool, and
 * cancelling either view clears state and reports the close to the callback, so start must run
 * before any view event.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.mft.subsystems.gui.operation.LoadAccountsListener;
import com.elrorio.inet.mft.subsystems.gui.operation.LoadAccountsOperation;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.vfs.Account;
import com.elrorio.util.Guard;
import com.elrorio.util.gui.clipboard.ClipboardManager;
import com.elrorio.util.gui.tools.ContentTool;
import com.elrorio.util.gui.tools.ContentToolListener;
import com.elrorio.util.gui.tools.DefaultContentTool;

import java.awt.Component;

public class AccountsListPresenter implements AccountsFilterListener, AccountsTableListener, ContentToolListener, LoadAccountsListener {

    /**
     * The load operation is created against the filter dialog's component rather than against
     * owner, while the table view uses owner directly.
     */
    public static AccountsListPresenter create(Component owner, ClipboardManager clipboard) {
        AccountsFilterDialog view = new AccountsFilterDialog(owner);
        return new AccountsListPresenter(view, new AccountsTableView(owner, clipboard), new DefaultContentTool(),
                LoadAccountsOperation.create(view.getComponent()));
    }

    private final AccountsFilterDialog view;

    private final AccountsTableView tableView;

    private final ContentTool tools;

    private final LoadAccountsOperation operation;

    /**
     * This field and the next two are null until start. reset later clears the service and the
     * domain, but it keeps the callback so that the onClosed calls made after reset still reach
     * it.
     */
    private UsersPanelCallback callback;

    private ManagementService service;

    private String domainName;

    public AccountsListPresenter(AccountsFilterDialog view, AccountsTableView tableView, ContentTool tools, LoadAccountsOperation operation) {
        Guard.notNull(view);
        this.view = view;
        Guard.notNull(tableView);
        this.tableView = tableView;
        Guard.notNull(tools);
        this.tools = tools;
        Guard.notNull(operation);
        this.operation = operation;
    }

    public void start(UsersPanelCallback callback, ManagementService service, String domainName) {
        Guard.notNull(callback);
        this.callback = callback;
        Guard.notNull(service);
        this.service = service;
        Guard.notNull(domainName);
        this.domainName = domainName;
        view.reset();
        view.show(this);
    }

    @Override
    public void onViewOpened(AccountsFilterDialog view) {
        // Loads with the service and domain that start stored.
        operation.execute(this, service, domainName);
    }

    @Override
    public void onViewCancelled(AccountsFilterDialog view) {
        this.view.close();
        // reset runs before the callback, so the presenter is already cleared when its owner is
        // told about the close.
        reset();
        callback.onClosed(this);
    }

    @Override
    public void onClipboardCopied(AccountsTableView tableView) {
        // The table's current content goes to the content tool, with this presenter as the tool's
        // listener.
        tools.process(this, tableView.getContent());
    }

    @Override
    public void onClipboardCancelled(AccountsTableView source) {
        tableView.close();
        reset();
        callback.onClosed(this);
    }

    @Override
    public void onToolsDone(ContentTool source) {
    }

    @Override
    public void onToolsError(ContentTool source, Exception e) {
    }

    @Override
    public void onAccountsLoaded(LoadAccountsOperation source, Account[] accounts) {
        // The filter is read from the dialog after it closes but before any reset, so the table
        // gets the filter the user set.
        view.close();
        tableView.setAccounts(accounts, view.getFilter());
        tableView.show(this);
    }

    @Override
    public void onAccountsLoadCancelled(LoadAccountsOperation operation) {
    }

    /**
     * Clears both views and drops the service and domain, but leaves the callback in place.
     * System.gc only requests a collection.
     */
    private void reset() {
        view.reset();
        tableView.clear();
        service = null;
        domainName = null;
        System.gc();
    }
}
