/*
 * Runs the create-account flow in two stages. start shows a template chooser for the domain. On
 * confirm, the chosen template seeds the info, resources, IP access, quota, domain administration
 * and web option sub-presenters, and the edit dialog opens. Confirming that dialog asks the info
 * presenter to validate, which leads to onInfoSaved. There the account must reach a root path
 * through its own resources or through a group's, before an Account is assembled from every
 * sub-presenter and passed to the create operation. Cancelling either dialog, or a successful
 * create, resets the shared state and then notifies the callback.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.mft.AccountInfo;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainModel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.domainadministration.DomainAdministrationListener;
import com.elrorio.inet.mft.subsystems.gui.domain.users.domainadministration.DomainAdministrationPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.domainadministration.DomainAdministrationPresenter;
import com.elrorio.inet.mft.subsystems.gui.domain.users.info.InfoPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.info.InfoPresenter;
import com.elrorio.inet.mft.subsystems.gui.domain.users.info.InfoPresenterListener;
import com.elrorio.inet.mft.subsystems.gui.domain.users.ipaccess.IpAccessPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.ipaccess.IpAccessPresenter;
import com.elrorio.inet.mft.subsystems.gui.domain.users.quotas.QuotasPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.quotas.QuotasPresenter;
import com.elrorio.inet.mft.subsystems.gui.domain.users.web.WebOptionsPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.users.web.WebOptionsPresenter;
import com.elrorio.inet.mft.subsystems.gui.operation.CreateAccountListener;
import com.elrorio.inet.mft.subsystems.gui.operation.CreateAccountOperation;
import com.elrorio.inet.mft.subsystems.gui.vfs.ResourcesPanel;
import com.elrorio.inet.mft.subsystems.gui.vfs.ResourcesPresenter;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.AccountTemplate;
import com.elrorio.inet.vfs.Group;
import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.inet.vfs.VirtualLocalFileDescriptor;
import com.elrorio.inet.vfs.VirtualPaths;
import com.elrorio.util.Guard;
import com.elrorio.util.Lists;
import com.elrorio.util.gui.clipboard.ClipboardManager;

import java.awt.Component;
import java.util.Collection;

public class UserEditPresenter implements UserEditDialogListener, TemplateChooserListener, InfoPresenterListener, DomainAdministrationListener, CreateAccountListener {

    /**
     * Each panel is given both to the edit dialog and to its own presenter, so the dialog and the
     * presenter share one view object. Every collaborator except the template chooser is parented
     * to the edit dialog's component; the chooser uses owner.
     */
    public static UserEditPresenter create(Component owner, ClipboardManager clipboard) {
        InfoPanel infoPresenter = new InfoPanel(clipboard);
        ResourcesPanel vfsPresenter = new ResourcesPanel();
        IpAccessPanel ipAccessPresenter = new IpAccessPanel();
        QuotasPanel quotasPresenter = new QuotasPanel();
        DomainAdministrationPanel domainAdminPresenter = new DomainAdministrationPanel(clipboard);
        WebOptionsPanel webPresenter = new WebOptionsPanel();
        UserEditDialog controller = new UserEditDialog(owner, infoPresenter, vfsPresenter, quotasPresenter, ipAccessPresenter, domainAdminPresenter, webPresenter);
        return new UserEditPresenter(controller, new RootRequiredNotice(controller.getComponent()), new TemplateChooserDialog(owner),
                InfoPresenter.create(controller.getComponent(), infoPresenter),
                ResourcesPresenter.create(controller.getComponent(), clipboard, vfsPresenter),
                IpAccessPresenter.create(controller.getComponent(), clipboard, ipAccessPresenter),
                new QuotasPresenter(quotasPresenter),
                DomainAdministrationPresenter.create(controller.getComponent(), domainAdminPresenter),
                WebOptionsPresenter.create(controller.getComponent(), webPresenter),
                CreateAccountOperation.create(controller.getComponent()));
    }

    private final UserEditDialog controller;

    /**
     * Shown when the account being created has no root access through its own resources or any of
     * its groups.
     */
    private final RootRequiredNotice errors;

    /**
     * The template chooser that start shows first; its confirm and cancel arrive as save and
     * cancel.
     */
    private final TemplateChooserDialog view;

    private final InfoPresenter infoPresenter;

    private final ResourcesPresenter vfsPresenter;

    private final IpAccessPresenter ipAccessPresenter;

    private final QuotasPresenter quotasPresenter;

    private final DomainAdministrationPresenter domainAdminPresenter;

    private final WebOptionsPresenter webPresenter;

    private final CreateAccountOperation operation;

    /**
     * Set by start and never cleared, so it can still be notified after reset.
     */
    private UserEditCallback callback;

    /**
     * This field and the next four are set by start and nulled by reset. Any handler that runs
     * after reset would therefore see nulls.
     */
    private ManagementService managementService;

    private ServerContext serverContext;

    private String domainName;

    private DomainModel domainModel;

    private Collection<AccountInfo> accounts;

    public UserEditPresenter(UserEditDialog controller, RootRequiredNotice errors, TemplateChooserDialog view, InfoPresenter info, ResourcesPresenter vfsPresenter, IpAccessPresenter ipAccessPresenter, QuotasPresenter quotasPresenter, DomainAdministrationPresenter domainAdminPresenter, WebOptionsPresenter webPresenter, CreateAccountOperation operation) {
        Guard.notNull(controller);
        this.controller = controller;
        Guard.notNull(errors);
        this.errors = errors;
        Guard.notNull(view);
        this.view = view;
        Guard.notNull(info);
        infoPresenter = info;
        Guard.notNull(vfsPresenter);
        this.vfsPresenter = vfsPresenter;
        Guard.notNull(ipAccessPresenter);
        this.ipAccessPresenter = ipAccessPresenter;
        Guard.notNull(quotasPresenter);
        this.quotasPresenter = quotasPresenter;
        Guard.notNull(domainAdminPresenter);
        this.domainAdminPresenter = domainAdminPresenter;
        Guard.notNull(webPresenter);
        this.webPresenter = webPresenter;
        Guard.notNull(operation);
        this.operation = operation;
    }

    /**
     * Every argument is required. The chooser is reset so an earlier choice does not carry over.
     * It shows the name taken from domainModel, not the domainName argument.
     */
    public void start(UserEditCallback callback, ManagementService managementService, ServerContext serverContext, String domainName, DomainModel domainModel, Collection<AccountInfo> accounts) {
        Guard.notNull(callback);
        this.callback = callback;
        Guard.notNull(managementService);
        this.managementService = managementService;
        Guard.notNull(serverContext);
        this.serverContext = serverContext;
        Guard.notNull(domainName);
        this.domainName = domainName;
        Guard.notNull(domainModel);
        this.domainModel = domainModel;
        Guard.notNull(accounts);
        this.accounts = accounts;
        view.reset();
        view.setDomainName(this.domainModel.getName());
        view.show(this);
    }

    @Override
    public void save(TemplateChooserDialog dialog) {
        view.close();
        // Every call below dereferences the template, so the chooser's selection must name a
        // template that exists in domainModel.
        AccountTemplate template = domainModel.getTemplate(view.getSelectedTemplateName());
        // The info presenter gets this presenter as its listener, which is how onInfoSaved and
        // onInfoCancelled are called later.
        infoPresenter.start(this, managementService, serverContext, domainName, domainModel, template, accounts);
        // The new account starts with the template's resources. buildAccount and ensureAccess
        // later read the edited list back from vfsPresenter, not from the template.
        vfsPresenter.start(serverContext, domainModel, template.getResources());
        ipAccessPresenter.setIpAccessVerifier(template.getIpAccessVerifier());
        quotasPresenter.setQuotas(serverContext, template.getDownloadsQuota(), template.getUploadsQuota(), template.getTransfersQuota(), template.getMaxDownloadsPerSession(), template.getMaxUploadsPerSession());
        // Passing this as listener lets a domain selection in the administration panel reach
        // onDomainSelected.
        domainAdminPresenter.start(this, domainModel.getName(), template.getAdministration());
        webPresenter.setTemplate(template);
        // All sub-presenters are loaded before prepare and show, so the dialog opens already
        // holding the template's values.
        controller.prepare();
        controller.show(this);
    }

    @Override
    public void cancel(TemplateChooserDialog dialog) {
        view.close();
        reset();
        callback.onClosed(this);
    }

    @Override
    public void onDialogConfirmed(UserEditDialog controller) {
        // Nothing is created here. Creation continues in onInfoSaved once the info presenter
        // reports a successful save, and the dialog stays open meanwhile.
        infoPresenter.validate();
    }

    @Override
    public void onDialogCancelled(UserEditDialog controller) {
        this.controller.close();
        reset();
        callback.onClosed(this);
    }

    @Override
    public void onInfoSaved(InfoPresenter infoPresenter) {
        try {
            // Access is checked before the account is built. If it fails, only the notice appears:
            // the dialog stays open and no operation runs, so the user can add a root resource and
            // confirm again.
            ensureAccess();
            Account account = buildAccount();
            // The edit dialog stays open until onAccountCreated closes it.
            operation.execute(this, managementService, domainName, account);
        } catch (AccessDeniedException e) {
            errors.report();
        }
    }

    @Override
    public void onInfoCancelled(InfoPresenter info) {
    }

    @Override
    public void onDomainSelected(DomainAdministrationPresenter domainAdminPresenter) {
        // Searches the edited resources for a local descriptor on the root or alternate root path,
        // and passes the first match's real path to the domain administration presenter as its
        // root directory. If nothing matches, the root directory is left unchanged. When
        // UsersView.flag is nonzero, only the first resource is examined.
        VirtualFileDescriptor[] descriptors;
        int length;
        label0:
        {
            int flag = UsersView.flag;
            descriptors = vfsPresenter.getResources();
            length = descriptors.length;
            int index = 0;
            while (index < length) {
                VirtualFileDescriptor descriptor = descriptors[index];
                String path = descriptor.getPath();
                // A descriptor is skipped when its path is neither root form, or when it is not a
                // VirtualLocalFileDescriptor. For example, a non-local descriptor on the root path
                // is skipped, because only a local one has a real path to hand over.
                if (!VirtualPaths.rootPath().equals(path) && !VirtualPaths.alternateRootPath().equals(path) || !(descriptor instanceof VirtualLocalFileDescriptor)) {
                    ++index;
                    if (flag == 0) {
                        continue;
                    }
                    break label0;
                }
                this.domainAdminPresenter.setRootDirectory(((VirtualLocalFileDescriptor) descriptor).getRealPath());
                break label0;
            }
        }
    }

    @Override
    public void onAccountCreated(CreateAccountOperation operation, Account created) {
        // The dialog is closed and the state reset before the callback runs. The created Account
        // is then wrapped in a new AccountInfo for the owner.
        controller.close();
        reset();
        callback.onAccountCreated(this, new AccountInfo(created));
    }

    @Override
    public void onOperationDone(CreateAccountOperation operation) {
    }

    /**
     * Resets the four sub-presenters with a reset method and nulls the start arguments.
     * infoPresenter and webPresenter are not reset here, and the callback is kept.
     */
    private void reset() {
        vfsPresenter.reset();
        ipAccessPresenter.reset();
        quotasPresenter.reset();
        domainAdminPresenter.reset();
        managementService = null;
        serverContext = null;
        domainName = null;
        domainModel = null;
        accounts = null;
    }

    // Fails unless the account's own resources or those of one of its groups contain a root path.
    private void ensureAccess() throws AccessDeniedException {
        int flag = UsersView.flag;
        // The account's own edited resources are tried first; a root path there ends the check
        // with no group lookup.
        if (hasAccess(vfsPresenter.getResources())) {
            return;
        }
        // Group names come from the info presenter. A name the domain model does not know returns
        // null and is skipped. When UsersView.flag is nonzero, only the first group is tried.
        String[] groupNames = infoPresenter.getGroups();
        int length = groupNames.length;
        int index = 0;
        while (index < length) {
            String groupName = groupNames[index];
            Group group = domainModel.getGroup(groupName);
            if (group != null && hasAccess(group.getResources())) {
                return;
            }
            ++index;
            if (flag != 0) {
                break;
            }
        }
        // Reached when no resource and no group gave root access. The constructor ignores its
        // argument, so null is accepted.
        throw new AccessDeniedException(null);
    }

    /**
     * Returns true as soon as any descriptor's path passes VirtualPaths.isRootPath, and an empty
     * array gives false. When UsersView.flag is nonzero, the result is the check on the first
     * descriptor alone.
     */
    private boolean hasAccess(VirtualFileDescriptor[] resources) {
        int flag = UsersView.flag;
        VirtualFileDescriptor[] descriptors = resources;
        int length = descriptors.length;
        int index = 0;
        boolean result;
        while (index < length) {
            VirtualFileDescriptor descriptor = descriptors[index];
            result = VirtualPaths.isRootPath(descriptor.getPath());
            if (flag != 0) {
                return result;
            }
            if (result) {
                return true;
            }
            ++index;
            if (flag != 0) {
                break;
            }
        }
        result = false;
        return result;
    }

    private Account buildAccount() {
        // Values are read from each sub-presenter at call time: identity, password as a char
        // array, edited resources and expiry go into the constructor. The password string must be
        // non-null for toCharArray.
        Account account = new Account(infoPresenter.getName(), infoPresenter.getLogin(), infoPresenter.getPassword().toCharArray(), vfsPresenter.getResources(), infoPresenter.getExpirationDate());
        account.setEmailAddress(infoPresenter.getEmailAddress());
        account.setCompany(infoPresenter.getCompany());
        account.setPhone(infoPresenter.getPhone());
        account.setBindedKeys(infoPresenter.getBindedKeys());
        // The groups array is turned into a list with Lists.newList; this is the same array that
        // ensureAccess checked.
        account.setGroups(Lists.newList(infoPresenter.getGroups()));
        account.setOwner(infoPresenter.getOwner());
        account.setEnabled(infoPresenter.isEnabled());
        account.setSecured(infoPresenter.isSecured());
        account.setUsePhoneAuthentication(infoPresenter.isUsePhoneAuthentication());
        account.setEmailFileTransferAllowed(infoPresenter.isEmailFileTransferAllowed());
        account.setPasswordChangingAllowed(infoPresenter.isPasswordChangingAllowed());
        account.setIgnorePasswordAgingRules(infoPresenter.isIgnorePasswordAgingRules());
        // IP rules, quotas, web options and administration come from the sub-presenters the
        // template seeded in save, including any edits the user made in the dialog.
        account.setIpAccessVerifier(ipAccessPresenter.getIpAccessVerifier());
        account.setDownloadsQuota(quotasPresenter.getDownloadsQuota());
        account.setUploadsQuota(quotasPresenter.getUploadsQuota());
        account.setTransfersQuota(quotasPresenter.getTransfersQuota());
        account.setMaxDownloadsPerSession(quotasPresenter.getMaxDownloadsPerSession());
        account.setMaxUploadsPerSession(quotasPresenter.getMaxUploadsPerSession());
        account.setLoginRedirection(webPresenter.getLoginRedirection());
        account.setWebPublicKeyAuthenticationAvailable(webPresenter.isWebPublicKeyAuthenticationAvailable());
        account.setWebOpenPgpEncryptionAvailable(webPresenter.isWebOpenPgpEncryptionAvailable());
        account.setWebQuotasAvailable(webPresenter.isWebQuotasAvailable());
        account.setWebContactsAvailable(webPresenter.isWebContactsAvailable());
        account.setWebAdHocActivityAvailable(webPresenter.isWebAdHocActivityAvailable());
        account.setWebDropZonesAvailable(webPresenter.isWebDropZonesAvailable());
        account.setWebAftpProtocolPreferable(webPresenter.isWebAftpProtocolPreferable());
        account.setAdministration(domainAdminPresenter.getAdministration());
        return account;
    }
}
