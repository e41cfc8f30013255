package com.elrorio.inet.mft.subsystems.gui.domain.users;

/** Told the new password once the domain's rules accepted it, and when the password dialog closes. */
public interface UserActionCallbacks {

    void onPasswordChanged(OperationsPanel panel, String password);

    void onDone(OperationsPanel panel);
}
