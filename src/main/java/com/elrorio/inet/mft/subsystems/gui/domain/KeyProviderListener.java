package com.elrorio.inet.mft.subsystems.gui.domain;

/** The buttons of a {@link KeyProviderView}. */
public interface KeyProviderListener {

    void onBack(KeyProviderView view);

    void onOk(KeyProviderView view);

    void onCancel(KeyProviderView view);
}
