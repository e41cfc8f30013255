package com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.as2;

/** Told by an {@link AS2PartnerModel} that the client key is to be chosen or that the signing key changed. */
public interface KeyProviderListener {

    void onChooseKeyProvider();

    void onKeyAliasChanged();
}
