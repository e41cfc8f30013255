/*
 * Declares a single callback that receives a ResourceStopEvent and its EventRegistry, and may
 * throw ServiceException.
 */
package com.elrorio.inet.mft;

import com.elrorio.util.EventListener;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

public interface ResourceStopListener extends EventListener {
    void stopResource(ResourceStopEvent event, EventRegistry source) throws ServiceException;
}
