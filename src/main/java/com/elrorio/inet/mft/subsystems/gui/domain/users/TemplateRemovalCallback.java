package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.vfs.AccountTemplate;

/**
 * Outcome of a removal confirmation: either the template to remove or a cancellation, as
 * TemplateRemovalConfirmer reports it.
 */
public interface TemplateRemovalCallback {
    void removeTemplate(AccountTemplate template);

    void cancelRemoval();
}
