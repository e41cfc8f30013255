package com.elrorio.inet.mft.subsystems.gui.domain;

/** What a {@link KeyProviderNavigator} reports while it shows its dialogs. */
public interface KeyProviderEvents {

    void onShow();

    void onKeySelected(String alias);

    void onHide();
}
