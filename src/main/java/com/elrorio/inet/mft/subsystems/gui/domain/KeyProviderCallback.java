package com.elrorio.inet.mft.subsystems.gui.domain;

import com.elrorio.inet.vfs.KeyProvider;

/** Told the key provider chosen in a {@link KeyProviderController}, or that the choice was cancelled. */
public interface KeyProviderCallback {

    void onKeyProviderSelected(KeyProviderController controller, KeyProvider keyProvider);

    void onCancelled(KeyProviderController controller);
}
