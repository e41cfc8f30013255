package com.elrorio.inet.mft;

/** Adds or replaces a contact in the address book of a domain. */
public class StoreContactRequest {
    private final String domainName;
    private final Contact contact;

    public StoreContactRequest(String domainName, Contact contact) {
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
