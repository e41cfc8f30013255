package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.vfs.AccountTemplate;

/** Told the domain's templates once a template was stored or deleted, or that the change failed. */
public interface AccountTemplateListener {

    void onTemplatesChanged(AccountTemplateOperation operation, AccountTemplate[] templates);

    void onTemplatesUnchanged(AccountTemplateOperation operation);
}
