package com.elrorio.inet.mft.subsystems.gui.domain.users.domainadministration;

import com.elrorio.util.gui.clipboard.ClipboardManager;

/** The domain administration tab of the new-account dialog. */
public class DomainAdministrationPanel extends DomainAdminModel {

    public DomainAdministrationPanel(ClipboardManager clipboard) {
        super(clipboard);
    }
}
