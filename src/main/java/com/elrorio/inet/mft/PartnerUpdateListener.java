package com.elrorio.inet.mft;

import com.elrorio.util.EventListener;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

/** Takes the trading partners a domain stores. */
public interface PartnerUpdateListener extends EventListener {
    void reconfigurePartner(PartnerUpdateEvent event, EventRegistry source) throws ServiceException;
}
