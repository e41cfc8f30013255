package com.elrorio.inet.mft;

import com.elrorio.util.EventListener;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

/** Tests the connection to a trading partner. */
public interface ConnectionTestListener extends EventListener {
    void testConnection(ConnectionTestEvent event, EventRegistry source) throws ServiceException;
}
