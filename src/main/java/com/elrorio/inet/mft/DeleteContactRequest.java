package com.elrorio.inet.mft;

/** Removes a contact from a domain. */
public class DeleteContactRequest extends DomainItemRequest<Contact> {
    public DeleteContactRequest(String domainName, Contact contact) {
        super(domainName, contact);
    }

    public Contact getContact() {
        return getItem();
    }
}
