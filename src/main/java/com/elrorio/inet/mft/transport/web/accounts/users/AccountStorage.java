package com.elrorio.inet.mft.transport.web.accounts.users;

import com.elrorio.inet.mft.AccountListQuery;
import com.elrorio.inet.mft.AccountQuery;
import com.elrorio.inet.mft.DeleteAccountOperation;
import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.StoreAccountOperation;
import com.elrorio.inet.mft.transport.web.Storage;
import com.elrorio.inet.vfs.Account;
import com.elrorio.util.ArrayIterators;
import com.elrorio.util.Guard;
import com.elrorio.util.ServiceException;

import java.util.Iterator;

/** The accounts of a domain, found, listed, stored and deleted through the domain's account requests. */
public class AccountStorage implements Storage<Account> {

    private final Domain domain;

    public AccountStorage(Domain domain) {
        Guard.notNull(domain);
        this.domain = domain;
    }

    /** The account with the login, or null. */
    public Account find(String login) {
        try {
            return domain.process(new AccountQuery(login)).account();
        } catch (ServiceException e) {
            throw new StorageException(e);
        }
    }

    public Iterator<Account> findAll() {
        try {
            return ArrayIterators.iterate(new AccountListQuery(domain).load().accounts);
        } catch (ServiceException e) {
            throw new StorageException(e);
        }
    }

    /** Stores the account, in place of the one with its login or as a new one. */
    public void update(Account account) {
        try {
            new StoreAccountOperation(domain, account).execute();
        } catch (ServiceException e) {
            throw new StorageException(e);
        }
    }

    public void delete(Account account) {
        try {
            new DeleteAccountOperation(domain, account.getLogin()).execute();
        } catch (ServiceException e) {
            throw new StorageException(e);
        }
    }
}
