/*
 * Names an account by its login and sends itself to the owning domain's registry, whose registered
 * handler performs the removal.
 */
package com.elrorio.inet.mft;

import com.elrorio.util.ServiceException;

/** Removes an account from a domain's account store. */
public class DeleteAccountOperation {
    private final Domain domain;
    private final String login;

    public DeleteAccountOperation(Domain domain, String login) {
        this.domain = domain;
        this.login = login;
    }

    public Domain getDomain() {
        return domain;
    }

    public String getLogin() {
        return login;
    }

    /**
     * Passes this object to the domain's process method; any ServiceException raised there reaches
     * the caller unchanged.
     */
    public void execute() throws ServiceException {
        domain.process(this);
    }
}
