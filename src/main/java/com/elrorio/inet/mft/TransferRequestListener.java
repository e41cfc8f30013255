package com.elrorio.inet.mft;

import com.elrorio.util.EventListener;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

/** Sends a local file to a trading partner of a domain. */
public interface TransferRequestListener extends EventListener {
    void submitTransfer(TransferRequestEvent event, EventRegistry source) throws ServiceException;
}
