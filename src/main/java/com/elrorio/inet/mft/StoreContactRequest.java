package com.elrorio.inet.mft;

/** Adds or replaces a contact in the address book of a domain. */
public class StoreContactRequest extends DomainItemRequest<Contact> {
    public StoreContactRequest(String domainName, Contact contact) {
        super(domainName, contact);
    }

    public Contact getContact() {
        return getItem();
    }
}
