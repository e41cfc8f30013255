package com.elrorio.inet.mft.subsystems.gui.domain.users;

/** A window of the users tab that its title bar's close button closes as its own close button does. */
public interface EditDialog {

    void close();
}
