package com.elrorio.inet.mft;

import com.elrorio.util.EventListener;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

/** Takes the trading partners a domain deletes. */
public interface PartnerRemovalListener extends EventListener {
    void reconfigurePartnerFromRemoval(PartnerRemovalEvent event, EventRegistry source) throws ServiceException;
}
