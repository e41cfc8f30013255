package com.elrorio.inet.mft;

import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

/** Answers an authentication event when the event's descriptor is one of its own. */
public interface AuthenticationHandler {

    boolean authenticate(AuthenticationEvent event, EventRegistry eventRegistry) throws ServiceException;
}
