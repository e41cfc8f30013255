package com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners;

import com.elrorio.inet.mft.TradingPartner;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.management.ManagementService;

import java.util.Collection;

/** Edits the protocol settings of one trading partner of a domain: a new one (partner null) or a present one. */
public interface TradingPartnerController {

    void initialize(PartnerEditorView editorView, ManagementService managementService, ServerContext serverContext, String domainName,
                    Collection<TradingPartner> partners, TradingPartner partner);

    void cancel();

    void addPartner(String name, String address, String description);

    void updatePartner(String name, String address, String description);
}
