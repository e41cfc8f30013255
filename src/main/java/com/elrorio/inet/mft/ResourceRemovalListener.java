/*
 * Declares a single callback that receives a ResourceRemovalEvent and the EventRegistry it came
 * from, and may throw ServiceException.
 */
package com.elrorio.inet.mft;

import com.elrorio.util.EventListener;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

public interface ResourceRemovalListener extends EventListener {
    void reconfigureResourceFromRemoval(ResourceRemovalEvent event, EventRegistry source) throws ServiceException;
}
