/*
 * Notified when a QuotaEditorPresenter finishes, either when its operation completes or when the
 * dialog is cancelled.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

public interface QuotaEditorCallback {

    void onResult(QuotaEditorPresenter presenter);
}
