package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Describes the address book service of a domain. */
public class AddressBookServiceDescriptor extends ServiceDescriptor {
    private Contact[] contacts = new Contact[0];

    public Contact[] getContacts() {
        return contacts;
    }

    public void setContacts(Contact[] contacts) {
        this.contacts = contacts;
    }
}
