/*
 * Receives the cancel event raised by an AccountQuotaDialog.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

public interface QuotaViewListener {

    void onCancel(AccountQuotaDialog view);
}
