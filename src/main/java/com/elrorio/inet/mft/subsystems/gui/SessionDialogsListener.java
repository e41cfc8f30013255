/*
 * Callbacks that SessionDialogs calls with itself as the first argument; only the removal
 * confirmation also carries the chosen domain name.
 */
package com.elrorio.inet.mft.subsystems.gui;

/** The answers to the session confirmations. */
public interface SessionDialogsListener {

    void onDisconnectConfirmed(SessionDialogs dialogs);

    void onDisconnectDeclined(SessionDialogs dialogs);

    void onExitConfirmed(SessionDialogs dialogs);

    void onExitDeclined(SessionDialogs dialogs);

    void onRemoveDomainConfirmed(SessionDialogs dialogs, String domainName);

    void onRemoveDomainDeclined(SessionDialogs dialogs);
}
