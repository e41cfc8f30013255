/*
 * Edits a single account. It builds the editor's panels around models it shares with the view,
 * loads the account through LoadAccountOperation, and reports closing or updating to an
 * AccountInfoListener. Calls go in order: create, then start, then the load result arrives in
 * onAccountLoaded or onCancelled. This controller registers itself as the view's listener only in
 * onAccountLoaded. The state that start stores, together with the loaded account and any new
 * password, is read by the later callbacks and dropped by reset. Saving checks root access,
 * assembles an Account from every panel and hands it to AccountSaver, whose result comes back in
 * onAccountSaved.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.mft.AccountInfo;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainModel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.domainadministration.DomainAdminEvents;
import com.elrorio.inet.mft.subsystems.gui.domain.users.domainadministration.DomainAdminModel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.domainadministration.DomainAdminPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.info.AccountInfoEvents;
import com.elrorio.inet.mft.subsystems.gui.domain.users.info.AccountInfoModel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.info.AccountInfoPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.ipaccess.IpAccessModel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.ipaccess.IpAccessPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.quotas.QuotasModel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.quotas.QuotasPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.web.WebModel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.web.WebPanel;
import com.elrorio.inet.mft.subsystems.gui.operation.AccountSaveEvents;
import com.elrorio.inet.mft.subsystems.gui.operation.AccountSaver;
import com.elrorio.inet.mft.subsystems.gui.operation.LoadAccountListener;
import com.elrorio.inet.mft.subsystems.gui.operation.LoadAccountOperation;
import com.elrorio.inet.mft.subsystems.gui.vfs.FilesModel;
import com.elrorio.inet.mft.subsystems.gui.vfs.FilesPanel;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.Group;
import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.inet.vfs.VirtualLocalFileDescriptor;
import com.elrorio.inet.vfs.VirtualPaths;
import com.elrorio.util.Guard;
import com.elrorio.util.Lists;
import com.elrorio.util.gui.clipboard.ClipboardHandler;

import java.awt.Component;

/**
 * The class implements six callback interfaces, so one object receives view, panel, load and save
 * events.
 */
public class UserManagementController implements UserManagementViewListener, AccountInfoEvents, DomainAdminEvents
 , UserActionCallbacks, LoadAccountListener, AccountSaveEvents
{
    private final UserManagementView view;
    private final UserManagementPresenter presenter;
    private final AccountInfoPanel infoPanel;
    private final FilesPanel filesPanel;
    private final IpAccessPanel ipAccessPanel;
    private final QuotasPanel quotasPanel;
    private final DomainAdminPanel domainAdminPanel;
    private final WebPanel webPanel;
    private final OperationsPanel operationsPanel;
    private final LoadAccountOperation loadOperation;
    private final AccountSaver accountSaver;
    /**
     * The fields from here down are set by start, onAccountLoaded or onPasswordChanged; reset sets
     * all of them except listener back to null.
     */
    private AccountInfoListener listener;
    private ManagementService managementService;
    private ServerContext clientContext;
    private String domain;
    private DomainModel domainModel;
    private Account account;
    /**
     * This is the new password from the operations panel; it stays null until onPasswordChanged
     * supplies one.
     */
    private String password;

    /**
     * Each model is created once and handed to both the view and its matching panel, so both work
     * on the same model; the clipboard handler is shared by every model and panel that takes one.
     * Panels are parented to the view's panel, while the load operation gets the outer parent.
     */
    public static UserManagementController create(Component parent, ClipboardHandler clipboard) {
        AccountInfoModel accountInfoModel = new AccountInfoModel(clipboard);
        FilesModel filesModel = new FilesModel();
        IpAccessModel ipAccessModel = new IpAccessModel();
        QuotasModel quotasModel = new QuotasModel();
        DomainAdminModel domainAdminModel = new DomainAdminModel(clipboard);
        WebModel webModel = new WebModel();
        UserManagementView view = new UserManagementView(parent, accountInfoModel, filesModel, quotasModel, ipAccessModel, domainAdminModel, webModel);
        return new UserManagementController(view
         , new UserManagementPresenter(view.getPanel())
         , AccountInfoPanel.create(view.getPanel(), accountInfoModel)
         , FilesPanel.create(view.getPanel(), clipboard, filesModel)
         , IpAccessPanel.create(view.getPanel(), clipboard, ipAccessModel)
         , new QuotasPanel(quotasModel)
         , DomainAdminPanel.create(view.getPanel(), domainAdminModel)
         , WebPanel.create(view.getPanel(), webModel)
         , OperationsPanel.create(view.getPanel(), clipboard)
         , LoadAccountOperation.create(parent)
         , AccountSaver.create(view.getPanel()));
    }

    /**
     * Each dependency is passed to Guard.notNull before it is stored.
     */
    public UserManagementController(UserManagementView view, UserManagementPresenter presenter, AccountInfoPanel infoPanel
     , FilesPanel filesPanel, IpAccessPanel ipAccessPanel, QuotasPanel quotasPanel, DomainAdminPanel domainAdminPanel
     , WebPanel webPanel, OperationsPanel operationsPanel, LoadAccountOperation loadOperation, AccountSaver accountSaver)
    {
        Guard.notNull(view);
        this.view = view;
        Guard.notNull(presenter);
        this.presenter = presenter;
        Guard.notNull(infoPanel);
        this.infoPanel = infoPanel;
        Guard.notNull(filesPanel);
        this.filesPanel = filesPanel;
        Guard.notNull(ipAccessPanel);
        this.ipAccessPanel = ipAccessPanel;
        Guard.notNull(quotasPanel);
        this.quotasPanel = quotasPanel;
        Guard.notNull(domainAdminPanel);
        this.domainAdminPanel = domainAdminPanel;
        Guard.notNull(webPanel);
        this.webPanel = webPanel;
        Guard.notNull(operationsPanel);
        this.operationsPanel = operationsPanel;
        Guard.notNull(loadOperation);
        this.loadOperation = loadOperation;
        Guard.notNull(accountSaver);
        this.accountSaver = accountSaver;
    }

    /**
     * The session values are stored before loadOperation.start because onAccountLoaded reads
     * clientContext and domainModel; login is passed on without a Guard check.
     */
    public void start(AccountInfoListener listener, ManagementService managementService, ServerContext clientContext
     , String domain, DomainModel domainModel, String login)
    {
        Guard.notNull(listener);
        this.listener = listener;
        Guard.notNull(managementService);
        this.managementService = managementService;
        Guard.notNull(clientContext);
        this.clientContext = clientContext;
        Guard.notNull(domain);
        this.domain = domain;
        Guard.notNull(domainModel);
        this.domainModel = domainModel;
        loadOperation.start(this, this.managementService, this.domain, login);
    }

    @Override
    public void reloadAccount(UserManagementView view) {
        // This needs a loaded account, since account is null before onAccountLoaded and after
        // reset. It opens the operations panel for the current login, with this controller as its
        // callback.
        this.operationsPanel.open(this, this.managementService, this.domain, this.account.getLogin());
    }

    @Override
    public void refreshInfo(UserManagementView view) {
        this.infoPanel.refresh();
    }

    @Override
    public void close(UserManagementView view) {
        // The view is cleared first, then state is dropped, and the listener is told last;
        // listener survives reset, so this call still works.
        this.view.clear();
        this.reset();
        this.listener.accountClosed(this);
    }

    @Override
    public void onPasswordChanged(OperationsPanel source, String password) {
        // The password is kept only in memory: buildAccount applies it on save, and reset discards
        // it.
        this.password = password;
    }

    @Override
    public void onDone(OperationsPanel source) {
        // skip
    }

    @Override
    public void saveAccount(AccountInfoPanel source) {
        // checkAccess runs first, so nothing is built or saved when the account would reach no
        // root folder; the save outcome arrives in onAccountSaved or onAccountCancelled.
        try {
            checkAccess();
            Account result = buildAccount();
            this.accountSaver.save(this, this.managementService, this.domain, result);
        } catch (ValidationException ex) {
            // Only ValidationException is caught here; the editor stays open with the user's
            // edits.
            this.presenter.showValidationError();
        }
    }

    @Override
    public void onInfoCancelled(AccountInfoPanel accountInfoPanel) {
        // skip
    }

    @Override
    public void openLocalRoot(DomainAdminPanel panel) {
        // The first descriptor at either root path that is a local descriptor is opened by its
        // real path, and the loop then stops; if there is none, nothing is opened.
        for (VirtualFileDescriptor resource : this.filesPanel.getDescriptors()) {
            String path = resource.getPath();
            if ((VirtualPaths.rootPath().equals(path) || VirtualPaths.alternateRootPath().equals(path))
             && (resource instanceof VirtualLocalFileDescriptor))
            {
                this.domainAdminPanel.openFolder(((VirtualLocalFileDescriptor)resource).getRealPath());
                break;
            }
        }
    }

    @Override
    public void onAccountLoaded(LoadAccountOperation source, Account account) {
        // The account is stored first because the steps below and later saves read this.account.
        this.account = account;
        this.infoPanel.load(this, this.clientContext, this.domainModel, account);
        this.filesPanel.load(this.clientContext, this.domainModel, this.account.getResources());
        this.ipAccessPanel.load(this.account.getIpAccessVerifier());
        this.quotasPanel.load(this.clientContext, this.account.getDownloadsQuota(), this.account.getUploadsQuota()
         , this.account.getTransfersQuota(), this.account.getMaxDownloadsPerSession(), this.account.getMaxUploadsPerSession());
        // Template names come from the domain model given to start.
        this.domainAdminPanel.load(UserManagementController.this, this.domainModel.getTemplateNames(),
         this.account.getAdministration());
        this.webPanel.load(this.account);
        // Enabling the view and registering as its listener come last, so view events reach this
        // controller only after every panel has loaded the account.
        this.view.enable();
        this.view.setLogin(this.account.getLogin());
        this.view.setEventListener(this);
    }

    @Override
    public void onCancelled(LoadAccountOperation source) {
        // Unlike close, this does not clear the view; it drops the session state and tells the
        // listener the account is closed.
        this.reset();
        this.listener.accountClosed(this);
    }

    @Override
    public void onAccountSaved(AccountSaver source, Account account) {
        this.view.clear();
        this.reset();
        // The listener gets an AccountInfo made from the account the saver reports back, not from
        // the one buildAccount made; state is already cleared by then.
        this.listener.accountUpdated(this, new AccountInfo(account));
    }

    @Override
    public void onAccountCancelled(AccountSaver source) {
        // skip
    }

    /**
     * Only the files, IP access, quotas and domain admin panels are cleared here. listener is kept
     * so the callers can still notify it after reset.
     */
    private void reset() {
        this.filesPanel.clear();
        this.ipAccessPanel.clear();
        this.quotasPanel.clear();
        this.domainAdminPanel.clear();
        this.managementService = null;
        this.clientContext = null;
        this.domain = null;
        this.domainModel = null;
        this.account = null;
        this.password = null;
    }

    private void checkAccess() throws ValidationException {
        // The check passes when the account's own resources include a root path, or failing that,
        // when any group selected in the info panel has one. Example: no own root and groups a and
        // b; a is not found in the domain model and is skipped, b has a root resource, so the
        // check passes. With no own root and no groups, it fails.
        VirtualFileDescriptor[] descriptors = this.filesPanel.getDescriptors();
        boolean rootFolderAdded = anyDescriptorMatches(descriptors);
        if (!rootFolderAdded) {
            String[] groupNames = this.infoPanel.getGroupNames();
            for (String groupName : groupNames) {
                Group group = this.domainModel.findGroup(groupName);
                if (group != null && anyDescriptorMatches(group.getResources())) {
                    rootFolderAdded = true;
                    break;
                }
            }
            // The exception carries no detail, so saveAccount can only call showValidationError.
            if (!rootFolderAdded) throw new ValidationException(null);
        }
    }

    private boolean anyDescriptorMatches(VirtualFileDescriptor[] descriptors) {
        for (VirtualFileDescriptor descriptor : descriptors)   {
            // This returns true at the first path that VirtualPaths.isRootPath accepts; an empty
            // array gives false.
            if (VirtualPaths.isRootPath(descriptor.getPath())) return true;
        }
        return false;
    }

    private Account buildAccount() {
        // The result starts as an Account constructed from the loaded one, so any field not set
        // below keeps what that constructor gave it; every other value is read from the panels at
        // save time.
        Account result = new Account(this.account);
        result.setUsername(infoPanel.getUsername());
        // The password is set only when a new one was entered; otherwise the result keeps whatever
        // the constructor gave it.
        if (password != null) result.setPassword(password.toCharArray());
        result.setEmailAddress(infoPanel.getEmailAddress());
        result.setCompany(infoPanel.getCompany());
        result.setPhone(infoPanel.getPhone());
        result.setBindedKeys(infoPanel.getBindedKeys());
        result.setGroups(Lists.newList(infoPanel.getGroupNames()));
        result.setOwner(infoPanel.getOwner());
        result.setExpirationDate(infoPanel.getExpirationDate());
        result.setEnabled(infoPanel.isEnabled());
        result.setSecured(infoPanel.isSecured());
        result.setUsePhoneAuthentication(infoPanel.isUsePhoneAuthentication());
        result.setEmailFileTransferAllowed(infoPanel.isEmailFileTransferAllowed());
        result.setPasswordChangingAllowed(infoPanel.isPasswordChangingAllowed());
        result.setIgnorePasswordAgingRules(infoPanel.isIgnorePasswordAgingRules());
        result.setResources(filesPanel.getDescriptors());
        result.setIpAccessVerifier(ipAccessPanel.getIpAccessVerifier());
        result.setDownloadsQuota(quotasPanel.getDownloadsQuota());
        result.setUploadsQuota(quotasPanel.getUploadsQuota());
        result.setTransfersQuota(quotasPanel.getTransfersQuota());
        result.setMaxDownloadsPerSession(quotasPanel.getMaxDownloadsPerSession());
        result.setMaxUploadsPerSession(quotasPanel.getMaxUploadsPerSession());
        result.setLoginRedirection(webPanel.getLoginRedirection());
        result.setWebPublicKeyAuthenticationAvailable(webPanel.getWebPublicKeyAuthenticationAvailable());
        result.setWebOpenPgpEncryptionAvailable(webPanel.getWebOpenPgpEncryptionAvailable());
        result.setWebQuotasAvailable(webPanel.getWebQuotasAvailable());
        result.setWebContactsAvailable(webPanel.getWebContactsAvailable());
        result.setWebAdHocActivityAvailable(webPanel.getWebAdHocActivityAvailable());
        result.setWebDropZonesAvailable(webPanel.getWebDropZonesAvailable());
        result.setWebAftpProtocolPreferable(webPanel.getWebAftpProtocolPreferable());
        // The administration settings come from the domain admin panel, which onAccountLoaded
        // filled from the account.
        result.setAdministration(domainAdminPanel.getAdministration());
        return result;
    }
}
