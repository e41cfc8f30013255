/*
 * Stores the trigger list of a SetTriggersRequest for the named domain by placing it in a new
 * event service descriptor, which is handed to the DomainService.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.SetTriggersRequest;
import com.elrorio.inet.mft.management.descriptors.EventServiceDescriptor;
import com.elrorio.inet.mft.workflow.Trigger;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

import java.io.IOException;
import java.util.List;

/**
 * Keeps a domain's triggers in its event service descriptor.
 */
public class TriggerStore {

    private final DomainService domainService;

    public TriggerStore(DomainService domainService) {
        this.domainService = domainService;
    }

    public boolean handleSetTriggersRequest(SetTriggersRequest request, EventRegistry source)
            throws ServiceException, IOException {
        List<Trigger> triggers = request.getTriggers();
        EventServiceDescriptor descriptor = new EventServiceDescriptor();
        // The list is copied into an array in its own order, and an empty list gives an empty
        // trigger array.
        descriptor.setTriggers(triggers.toArray(new Trigger[triggers.size()]));
        domainService.storeServiceDescriptor(request.getDomainName(), descriptor);
        return true;
    }
}
