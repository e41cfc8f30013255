package com.elrorio.inet.mft.subsystems.gui.domain.users;

/** The password window of an account: an {@link EditDialog} under the name its close adapter knows. */
public interface AccountPanel extends EditDialog {
}
