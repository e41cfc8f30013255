package com.elrorio.inet.mft;

import java.util.Collection;

/** Asks a domain for its contacts; the handler sets the answer. */
public class ContactsQuery {

    private Collection<Contact> contacts;

    public Collection<Contact> contacts() {
        return contacts;
    }

    public void setContacts(Collection<Contact> contacts) {
        this.contacts = contacts;
    }
}
