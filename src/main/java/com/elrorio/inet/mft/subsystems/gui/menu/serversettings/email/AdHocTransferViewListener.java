package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

/** Hears the ad hoc transfer view's requests on its database settings and allowed domains. */
public interface AdHocTransferViewListener {
    void configureAdHoc();

    void addDomain();

    void onDomainSelected(String domain, int index);

    void onDomainRemoved(String domain);

    void onDomainsCleared();

    void onMessageChanged(String message);
}
