/*
 * Registers four web messages with the message engine (user list, add user, edit user, delete
 * users) and handles each of them. Each handler builds a ViewHelper around the session's account
 * and tells save from cancel by the submitted form. It validates, changes the account and stores
 * or deletes it through the helper. It then either redirects to one fixed target or renders a JSTL
 * view that holds the result and a helper. The parent's DomainAdministration decides whether
 * groups, phone authentication and quotas are taken from the form. Store and delete failures are
 * logged and written to the message's ResponseResult instead of being thrown.
 */
package com.elrorio.inet.mft.transport.web.accounts.users;

import com.elrorio.inet.MessageEngine;
import com.elrorio.inet.MessageRegistry;
import com.elrorio.inet.SessionAttributes;
import com.elrorio.inet.email.EmailAddress;
import com.elrorio.inet.mft.PgpFileKeyProvider;
import com.elrorio.inet.mft.transport.web.accounts.AccountMessageHandler;
import com.elrorio.inet.mft.transport.web.common.ResponseResult;
import com.elrorio.inet.mft.transport.web.common.WebMsg;
import com.elrorio.inet.mft.transport.web.servlet.View;
import com.elrorio.inet.mft.transport.web.servlet.view.JstlView;
import com.elrorio.inet.mft.transport.web.servlet.view.RedirectView;
import com.elrorio.inet.vfs.AccessPermissions;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.AccountSession;
import com.elrorio.inet.vfs.AccountTemplate;
import com.elrorio.inet.vfs.Company;
import com.elrorio.inet.vfs.DirectoryRedirection;
import com.elrorio.inet.vfs.DomainAdministration;
import com.elrorio.inet.vfs.LoginRedirection;
import com.elrorio.inet.vfs.ManagementRedirection;
import com.elrorio.inet.vfs.PgpEncryption;
import com.elrorio.inet.vfs.Phone;
import com.elrorio.inet.vfs.Quota;
import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.inet.vfs.VirtualLocalFileDescriptor;
import com.elrorio.inet.vfs.VirtualPaths;
import com.elrorio.util.Lists;
import com.elrorio.util.KeyValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class ManageUsersHandler extends AccountMessageHandler implements ManageUsersMsg.Handler, AddUserMsg.Handler, EditUserMsg.Handler, DeleteUserMsg.Handler {

    /**
     * Maps a login-redirection type from the form to one shared instance, so every account
     * choosing the same key gets the same redirection object; getLoginRedirection falls back to a
     * new DirectoryRedirection for any key not in the map.
     */
    private static final Map<String, LoginRedirection> REDIRECTIONS = Lists.toMap(new KeyValue[]{KeyValue.of(steganize(toChars("")), new DirectoryRedirection()), KeyValue.of(steganize(toChars("")), new ManagementRedirection())});

    private static final int BYTES_PER_MB = 1024 * 1024;

    /**
     * Both registrations are needed per type: the name lets the engine build the message class
     * from a request, and the handler binding routes that message to the matching handle overload
     * on this object.
     */
    public void handle(MessageEngine engine) {
        MessageRegistry registry = engine.getMessageRegistry();
        registry.registerMessage(strings[5], ManageUsersMsg.class);
        registry.registerHandler(ManageUsersMsg.class, this);
        registry.registerMessage(strings[6], AddUserMsg.class);
        registry.registerHandler(AddUserMsg.class, this);
        registry.registerMessage(strings[7], EditUserMsg.class);
        registry.registerHandler(EditUserMsg.class, this);
        registry.registerMessage(strings[8], DeleteUserMsg.class);
        registry.registerHandler(DeleteUserMsg.class, this);
    }

    /**
     * Listing only renders; nothing is validated, changed or stored.
     */
    public void handle(ManageUsersMsg msg) {
        createManageUsersView(msg).render(msg.getRequest(), msg.getResponse());
        msg.setHandled();
    }

    public void handle(AddUserMsg msg) {
        ResponseResult result = msg.getResult();
        // A new account is built only on a save that is not a template update; any other request
        // just goes on to the redirect-or-render step below.
        if (isSave(msg) && !msg.isTemplateUpdate()) {
            ViewHelper helper = getHelper(msg);
            helper.removeManagedUser();
            // Nothing is created or stored unless the message passes the Validator built around
            // the helper.
            if (msg.isValid(new Validator<>(helper))) {
                Account parent = getAccount(msg.getSession());
                Account user = newAccount(msg, parent, helper);
                storeAccount(user, helper, result);
            }
        }
        View view;
        // Redirect happens only on cancel or on a save whose result reports success; an invalid
        // form or a failed store re-renders the add form with the same result object.
        if (isCancel(msg) || (isSave(msg) && result.isSuccess())) {
            view = new RedirectView(strings[4]);
        } else {
            view = createAddUserView(msg);
        }
        view.render(msg.getRequest(), msg.getResponse());
        msg.setHandled();
    }

    /**
     * Unlike add, any request that is not a save, including cancel, clears the helper's managed
     * user; on save it is cleared only after a successful store and is left in place when
     * validation or storing fails.
     */
    public void handle(EditUserMsg msg) {
        ResponseResult result = msg.getResult();
        ViewHelper helper = getHelper(msg);
        if (isSave(msg)) {
            if (msg.isValid(new Validator<>(helper))) {
                Account user = helper.findUser(msg.getUserId());
                Account parent = getAccount(msg.getSession());
                editAccount(user, parent, msg);
                storeAccount(user, helper, result);
                if (result.isSuccess()) {
                    helper.removeManagedUser();
                    // Runs only after a successful store, so the session is refreshed with the
                    // edited account and never with one that failed to save.
                    adjustAdminQuotas(msg, user);
                }
            }
        } else {
            helper.removeManagedUser();
        }
        View view;
        if (isCancel(msg) || (isSave(msg) && result.isSuccess())) {
            view = new RedirectView(strings[4]);
        } else {
            view = createEditUserView(msg);
        }
        view.render(msg.getRequest(), msg.getResponse());
        msg.setHandled();
    }

    /**
     * Each id is looked up on its own; ids the helper cannot find and the logged-in account itself
     * are skipped, a failure on one account is recorded without stopping the loop, and the
     * response always redirects whatever the outcome.
     */
    public void handle(DeleteUserMsg msg) {
        ResponseResult result = msg.getResult();
        ViewHelper helper = getHelper(msg);
        if (msg.isValid(new Validator<>(helper))) {
            Account currentUser = getAccount(msg.getSession());
            for (String id : msg.getUserIds()) {
                Account user = helper.findUser(id);
                if (user != null && !user.equals(currentUser)) {
                    deleteAccount(user, msg.isDeleteOwnedAccounts(), helper, result);
                }
            }
        }
        new RedirectView(strings[4]).render(msg.getRequest(), msg.getResponse());
        msg.setHandled();
    }

    /**
     * With a template, the template creates the account, its root resource is moved to the
     * requested path and its administration settings are stripped; without one, the account gets
     * only a local root at that path. Example: if the parent shares quotas, adjustQuotas is false
     * and clearTemplateAdministration has already cleared the quotas, so the new account has none
     * of its own.
     */
    private Account newAccount(AddUserMsg msg, Account parent, ViewHelper helper) {
        Account user;
        AccountTemplate template = helper.findTemplate(msg.getTemplateId());
        if (template != null) {
            VirtualFileDescriptor[] resources = createResources(msg.getRootPath(), template);
            user = template.createAccount(msg.getUsername(), msg.getLogin(), msg.getPassword().toCharArray());
            user.setResources(resources);
            clearTemplateAdministration(user, parent.getAdministration());
        } else {
            VirtualFileDescriptor[] resources = {createLocalRootDescriptor(msg.getRootPath())};
            user = new Account(msg.getUsername(), msg.getLogin(), msg.getPassword().toCharArray(), resources, null);
        }
        setupAccount(user, msg, parent.getAdministration(), !parent.getAdministration().isShareQuotas());
        user.setOwner(parent.getLogin());
        return user;
    }

    private VirtualFileDescriptor[] createResources(String rootPath, AccountTemplate template) {
        // A new ArrayList, so the removal and addition below act on this list and not on the array
        // returned by getResources.
        List<VirtualFileDescriptor> resources = new ArrayList<VirtualFileDescriptor>(Arrays.asList(template.getResources()));
        VirtualFileDescriptor root = findRootDescriptor(resources);
        VirtualLocalFileDescriptor newRoot = createLocalRootDescriptor(rootPath);
        if (root == null) {
            resources.add(newRoot);
        } else {
            // A local root from the template is copied so its other settings survive and only the
            // real path changes; a root of any other descriptor type is replaced by the default
            // root from createLocalRootDescriptor, and either way the new root ends up last in the
            // list.
            if (root instanceof VirtualLocalFileDescriptor) {
                newRoot = ((VirtualLocalFileDescriptor) root).copy();
                newRoot.setRealPath(rootPath);
            }
            resources.remove(root);
            resources.add(newRoot);
        }
        return resources.toArray(new VirtualFileDescriptor[resources.size()]);
    }

    /**
     * Returns the first resource whose path VirtualPaths treats as a root path, or null when there
     * is none.
     */
    private VirtualFileDescriptor findRootDescriptor(List<VirtualFileDescriptor> resources) {
        for (VirtualFileDescriptor resource : resources) {
            if (VirtualPaths.isRootPath(resource.getPath())) {
                return resource;
            }
        }
        return null;
    }

    private VirtualLocalFileDescriptor createLocalRootDescriptor(String rootPath) {
        // The virtual root path is the root prefix plus the root name, mapped to rootPath with
        // default AccessPermissions and a PgpEncryption backed by a new PgpFileKeyProvider.
        return new VirtualLocalFileDescriptor(VirtualPaths.rootPrefix() + VirtualPaths.rootName(), new AccessPermissions(), rootPath, true, new PgpEncryption(new PgpFileKeyProvider(), false));
    }

    /**
     * Administration is always dropped from a template-made account; groups are emptied when the
     * parent may not assign groups, and quotas are cleared when the parent shares quotas.
     */
    private void clearTemplateAdministration(Account user, DomainAdministration administration) {
        user.setAdministration(null);
        if (!administration.isAllowGroupAssignment()) {
            user.setGroups(Collections.<String>emptySet());
        }
        if (administration.isShareQuotas()) {
            clearQuotas(user);
        }
    }

    private void editAccount(Account user, Account parent, EditUserMsg msg) {
        // Quotas are rewritten unless the parent shares quotas and owns this user. Example: a
        // sharing parent editing an account it owns leaves that account's quotas as they were,
        // while editing one it does not own still applies the form's quotas.
        boolean setQuotas = !parent.getAdministration().isShareQuotas() || !parent.isOwnerOf(user);
        setupAccount(user, msg, parent.getAdministration(), setQuotas);
    }

    /**
     * Used by both add and edit, since editAccount passes its EditUserMsg as an AddUserMsg.
     * Missing optional fields become null, and a phone is set only when both code and number are
     * present. Groups are replaced only when the administration allows group assignment, otherwise
     * the existing groups stay. Phone authentication needs both the administration permission and
     * the form flag.
     */
    private void setupAccount(Account user, AddUserMsg msg, DomainAdministration administration, boolean adjustQuotas) {
        user.setUsername(msg.getUsername());
        user.setEmailAddress(msg.getEmail() != null ? new EmailAddress(msg.getEmail()).getEmail() : null);
        user.setCompany(msg.getCompany() != null ? new Company(msg.getCompany()) : null);
        user.setPhone(msg.getPhoneCode() != null && msg.getPhoneNumber() != null ? new Phone(msg.getPhoneCode(), msg.getPhoneNumber(), msg.getPhoneExtension()) : null);
        user.setLoginRedirection(getLoginRedirection(msg.getLoginRedirection()));
        user.setExpirationDate(msg.getExpirationDate());
        if (administration.isAllowGroupAssignment()) {
            user.setGroups(new HashSet<String>(Arrays.asList(msg.getGroups())));
        }
        user.setEnabled(msg.isEnabled());
        user.setSecured(msg.isSecured());
        user.setPasswordChangingAllowed(msg.isAllowedPasswordChange());
        user.setEmailFileTransferAllowed(msg.isEnabledEmailFileTransfer());
        user.setUsePhoneAuthentication(administration.isAllowSetPhoneAuth() && msg.isUsePhoneAuthentication());
        // Each disabled quota or per-session limit is stored as null, not as zero.
        if (adjustQuotas) {
            user.setUploadsQuota(msg.isUploadsQuotaEnabled() ? newQuota(msg.getMaxUploadsBytes(), msg.getUploadsResetPeriod()) : null);
            user.setDownloadsQuota(msg.isDownloadsQuotaEnabled() ? newQuota(msg.getMaxDownloadsBytes(), msg.getDownloadsResetPeriod()) : null);
            user.setTransfersQuota(msg.isTransfersQuotaEnabled() ? newQuota(msg.getMaxTransfersBytes(), msg.getTransfersResetPeriod()) : null);
            user.setMaxUploadsPerSession(msg.isMaxUploadsPerSessionEnabled() ? msg.getMaxUploadsPerSession() : null);
            user.setMaxDownloadsPerSession(msg.isMaxDownloadsPerSessionEnabled() ? msg.getMaxDownloadsPerSession() : null);
        }
    }

    private void adjustAdminQuotas(WebMsg msg, Account user) {
        Account currentUser = getAccount(msg.getSession());
        if (currentUser.equals(user)) {
            // The session's operation context holds the logged-in AccountSession; its account
            // field is swapped for the stored object and refresh is called, so later requests see
            // the edited settings.
            AccountSession adminSession = (AccountSession) SessionAttributes.OPERATION_CONTEXT.get(msg.getSession());
            adminSession.account = user;
            adminSession.refresh();
        }
    }

    private void clearQuotas(Account user) {
        user.setUploadsQuota(null);
        user.setDownloadsQuota(null);
        user.setTransfersQuota(null);
        user.setMaxUploadsPerSession(null);
        user.setMaxDownloadsPerSession(null);
    }

    private void deleteAccount(Account user, boolean deleteOwnedAccounts, ViewHelper helper, ResponseResult result) {
        try {
            // Any exception is logged at WARNING and turned into a result text set with false; the
            // delete loop in the handler carries on with the next id.
            helper.deleteAccount(user, deleteOwnedAccounts);
        } catch (Exception e) {
            logger.log(Level.WARNING, strings[1], e);
            result.setText(strings[2], false);
        }
    }

    private void storeAccount(Account user, ViewHelper helper, ResponseResult result) {
        try {
            // Any exception is logged at WARNING and written to the result with setText and false,
            // and the handlers test that result before clearing the managed user or redirecting.
            helper.storeAccount(user);
        } catch (Exception e) {
            logger.log(Level.WARNING, strings[12], e);
            result.setText(strings[11], false);
        }
    }

    // Size is given in megabytes, the reset period in days.
    private Quota newQuota(long quota, long resetPeriodDays) {
        // Example: 5 MB and 7 days give 5 × 1,048,576 = 5,242,880 bytes and 7 × 86,400,000 =
        // 604,800,000 ms, with long arithmetic so large sizes do not overflow int.
        return new Quota(quota * BYTES_PER_MB, resetPeriodDays * 86400000L);
    }

    private View createManageUsersView(BaseUserMsg msg) {
        return initView(new JstlView(strings[9]), msg);
    }

    private View createAddUserView(AddUserMsg msg) {
        return initView(new JstlView(strings[3]), msg);
    }

    private View createEditUserView(EditUserMsg msg) {
        JstlView view = initView(new JstlView(strings[10]), msg);
        // Only the edit view asks for deferred objects to be exposed; the list and add views are
        // built without it.
        view.setExposeDeferObjects();
        return view;
    }

    /**
     * Each view gets the login-info model, the result object and a fresh helper under a fixed
     * attribute name; the type parameter hands back the caller's concrete view, so
     * createEditUserView can call JstlView methods on it.
     */
    private <V extends View> V initView(V view, BaseUserMsg msg) {
        view.addModel(createLoginInfoModel(msg));
        view.addObject(msg.getResult());
        view.addObject(strings[13], getHelper(msg));
        return view;
    }

    private ViewHelper getHelper(BaseUserMsg msg) {
        // Builds a new helper on every call, so the helper used in a handler and the one put into
        // the view are separate instances.
        return new ViewHelper(msg.getRequestContext(), getAccount(msg.getSession()));
    }

    private boolean isSave(BaseUserMsg msg) {
        // Save and cancel are each checked by name against the form submission, independently of
        // each other.
        return isFormSubmission(strings[0], msg);
    }

    private boolean isCancel(BaseUserMsg msg) {
        return isFormSubmission(strings[14], msg);
    }

    private LoginRedirection getLoginRedirection(String type) {
        return REDIRECTIONS.containsKey(type) ? REDIRECTIONS.get(type) : new DirectoryRedirection();
    }

    /**
     * Every message name, view name, redirect target, log text, result text and form or attribute
     * name used above is read by index from this array, built once when the class loads.
     */
    private static final String[] strings = {
            steganize(toChars("")),
            steganize(toChars("")),
            steganize(toChars("")),
            steganize(toChars("")),
            steganize(toChars("")),
            steganize(toChars("")),
            steganize(toChars("")),
            steganize(toChars("")),
            steganize(toChars("")),
            steganize(toChars("")),
            steganize(toChars("")),
            steganize(toChars("")),
            steganize(toChars("")),
            steganize(toChars("")),
            steganize(toChars(""))
    };

    // First step of decoding an encoded string constant: single characters get an extra mask.
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // Only a one-character input gets this extra XOR, on top of the position-0 mask that
            // steganize applies afterwards.
            chars[0] ^= 0x5d;
        }
        return chars;
    }

    // Second step of decoding an encoded string constant: a repeating five-value XOR.
    private static String steganize(char[] chars) {
        // The mask cycles with i % 5, so position 5 reuses the mask of position 0; the array is
        // changed in place and the result is interned, so equal constants share one instance.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 66;
                    break;
                case 1:
                    mask = 69;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 95;
                    break;
                default:
                    mask = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
