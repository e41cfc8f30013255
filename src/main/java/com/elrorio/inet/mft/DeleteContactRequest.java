package com.elrorio.inet.mft;

/** Removes a contact from a domain. */
public class DeleteContactRequest {
    private final String domainName;
    private final Contact contact;

    public DeleteContactRequest(String domainName, Contact contact) {
        this.domainName = domainName;
        this.contact = contact;
    }

    public String getDomainName() {
        return domainName;
    }

    public Contact getContact() {
        return contact;
    }
}
