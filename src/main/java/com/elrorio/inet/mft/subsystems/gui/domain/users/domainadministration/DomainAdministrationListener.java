package com.elrorio.inet.mft.subsystems.gui.domain.users.domainadministration;

/** Told when the user asks for the local folder of the new account's root. */
public interface DomainAdministrationListener {

    void onDomainSelected(DomainAdministrationPresenter presenter);
}
