package com.elrorio.inet.mft.subsystems.gui.domain.users.domainadministration;

/** Told when the user asks to open the local folder of the account's root. */
public interface DomainAdminEvents {

    void openLocalRoot(DomainAdminPanel panel);
}
