package com.elrorio.inet.mft;

import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

/** Tries out a service descriptor it supports; answers false for the others. */
public interface ServiceListener {

    boolean runService(DescriptorEvent event, EventRegistry context) throws ServiceException;
}
