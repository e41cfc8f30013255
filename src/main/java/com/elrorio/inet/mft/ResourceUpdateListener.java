/*
 * Declares a single callback that receives a ResourceUpdateEvent and its EventRegistry, and may
 * throw ServiceException.
 */
package com.elrorio.inet.mft;

import com.elrorio.util.EventListener;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

public interface ResourceUpdateListener extends EventListener {
    void reconfigureResource(ResourceUpdateEvent event, EventRegistry source) throws ServiceException;
}
