package com.elrorio.inet.mft.subsystems.gui.menu.newdomain;

import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;

/** Hears the new-domain wizard store a domain or be cancelled. */
public interface NewDomainListener {

    void onDomainCreated(NewDomainMenu menu, DomainDescriptor descriptor);

    void onNewDomainCancelled(NewDomainMenu menu);
}
