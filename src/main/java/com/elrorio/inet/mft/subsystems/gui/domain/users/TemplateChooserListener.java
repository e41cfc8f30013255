package com.elrorio.inet.mft.subsystems.gui.domain.users;

/** Told when the user picks a template or cancels the choice. */
public interface TemplateChooserListener {

    void save(TemplateChooserDialog dialog);

    void cancel(TemplateChooserDialog dialog);
}
