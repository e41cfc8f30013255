package com.elrorio.inet.mft.subsystems.gui.domain.users.info;

/** Told whether the general tab of a new account passed validation. */
public interface InfoPresenterListener {

    void onInfoSaved(InfoPresenter presenter);

    void onInfoCancelled(InfoPresenter presenter);
}
