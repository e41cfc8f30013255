package com.elrorio.inet.mft;

import com.elrorio.util.EventListener;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

public interface ResourceChangeListener extends EventListener {
    void reconfigureResourceFromChange(ResourceChangeEvent event, EventRegistry source) throws ServiceException;
}
