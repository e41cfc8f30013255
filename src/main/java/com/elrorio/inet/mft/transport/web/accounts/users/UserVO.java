package com.elrorio.inet.mft.transport.web.accounts.users;

import com.elrorio.inet.vfs.Account;
import com.elrorio.util.functor.UnaryFunction;
import com.elrorio.util.functor.UnaryPredicate;

/** A user as the users pages show it, identified by its login. */
public class UserVO {

    private final String login;
    private boolean selfAccount;
    private boolean forcePasswordChanging;

    private UserVO(String login) {
        this.login = login;
    }

    public static UserVO valueOf(Account account) {
        return new UserVO(account.getLogin());
    }

    public String getId() {
        return login;
    }

    public String getLogin() {
        return login;
    }

    /** Marks the user as the logged-in administrator's own account. */
    public void setSelfAccount(boolean selfAccount) {
        this.selfAccount = selfAccount;
    }

    /** Marks the user as one the administrator may have change its password. */
    public void forcePasswordChanging() {
        forcePasswordChanging = true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserVO && getId().equals(((UserVO) o).getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    /** Makes the value object of an account. */
    public static class Converter extends UnaryFunction<Account, UserVO> {

        @Override
        public UserVO evaluate(Account account) {
            return valueOf(account);
        }
    }

    /** Finds the account of a user id. */
    public static class Finder extends UnaryPredicate<Account> {

        private final String id;

        public Finder(String id) {
            this.id = id;
        }

        @Override
        public boolean evaluate(Account account) {
            return account.getLogin().equals(id);
        }
    }
}
