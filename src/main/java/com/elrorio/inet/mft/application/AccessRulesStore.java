package com.elrorio.inet.mft.application;

import com.elrorio.inet.mft.AccessRulesQuery;
import com.elrorio.inet.mft.SetAccessRulesRequest;
import com.elrorio.inet.mft.security.IPAccessRulesUpdatedEvent;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

/**
 * Answers for the IP access rules of each domain; a change is published, and the settings store saves it.
 */
public class AccessRulesStore {

    private final ServerApplication application;

    public AccessRulesStore(ServerApplication application) {
        this.application = application;
    }

    public boolean handleAccessRulesQuery(AccessRulesQuery query, EventRegistry source) {
        query.setRules(application.getAccessRules(query.getDomainName()));
        return true;
    }

    public boolean handleSetAccessRulesRequest(SetAccessRulesRequest request, EventRegistry source) throws ServiceException {
        source.publish(new IPAccessRulesUpdatedEvent(request.getDomainName(), request.getRules()));
        return true;
    }
}
