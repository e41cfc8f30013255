package com.elrorio.inet.mft.subsystems.gui;

/** The answers to the session confirmations. */
public interface SessionDialogsListener {

    void onSessionClosed(SessionDialogs dialogs);

    void onSessionOpened(SessionDialogs dialogs);

    void onExitRequested(SessionDialogs dialogs);

    void onSessionLoaded(SessionDialogs dialogs);

    void openDomainSession(SessionDialogs dialogs, String domainName);

    void onSessionReset(SessionDialogs dialogs);
}
