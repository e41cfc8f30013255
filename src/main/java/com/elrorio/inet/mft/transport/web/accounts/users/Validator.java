package com.elrorio.inet.mft.transport.web.accounts.users;

import com.elrorio.inet.mft.transport.web.common.ResponseResult;
import com.elrorio.inet.vfs.Account;

/** Checks the users pages' messages for the logged-in domain administrator before their handler acts on them. */
public class Validator<M> {

    private static final String NOT_ADMINISTRATOR = "users.error.notAdministrator";
    private static final String LOGIN_EMPTY = "users.error.loginEmpty";
    private static final String LOGIN_EXISTS = "users.error.loginExists";
    private static final String PASSWORD_EMPTY = "users.error.passwordEmpty";
    private static final String LICENSE_USERS_EXCEEDED = "users.error.licenseUsersExceeded";
    private static final String USER_NOT_FOUND = "users.error.userNotFound";
    private static final String NO_USERS = "users.error.noUsers";

    private final ViewHelper helper;

    public Validator(ViewHelper helper) {
        this.helper = helper;
    }

    /** The list of users has nothing to check. */
    public void validate(ManageUsersMsg msg, ResponseResult result) {
    }

    /** A new user needs a login no account has, a password, and room under the licence. */
    public void validate(AddUserMsg msg, ResponseResult result) {
        if (!isAdministrator()) {
            result.setErrorKey(NOT_ADMINISTRATOR);
        } else if (msg.getLogin().isEmpty()) {
            result.setErrorKey(LOGIN_EMPTY);
        } else if (helper.isAccountExist(msg.getLogin())) {
            result.setErrorKey(LOGIN_EXISTS);
        } else if (msg.getPassword().isEmpty()) {
            result.setErrorKey(PASSWORD_EMPTY);
        } else if (helper.isLicenseUsersCountExceed()) {
            result.setErrorKey(LICENSE_USERS_EXCEEDED);
        }
    }

    /** A changed user must be one the administrator manages. */
    public void validate(EditUserMsg msg, ResponseResult result) {
        if (!isAdministrator()) {
            result.setErrorKey(NOT_ADMINISTRATOR);
        } else if (helper.findUser(msg.getUserId()) == null) {
            result.setErrorKey(USER_NOT_FOUND);
        }
    }

    /** A deletion must name at least one user. */
    public void validate(DeleteUserMsg msg, ResponseResult result) {
        if (!isAdministrator()) {
            result.setErrorKey(NOT_ADMINISTRATOR);
        } else if (msg.getUserIds().length == 0) {
            result.setErrorKey(NO_USERS);
        }
    }

    private boolean isAdministrator() {
        Account account = helper.getAccount();
        return account != null && account.getAdministration() != null;
    }
}
