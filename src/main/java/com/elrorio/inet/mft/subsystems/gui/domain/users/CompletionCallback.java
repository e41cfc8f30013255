package com.elrorio.inet.mft.subsystems.gui.domain.users;

/**
 * Notification sent once a message has been acknowledged, as notifyDone does after its dialog
 * closes.
 */
public interface CompletionCallback {
    void onAcknowledged();
}
