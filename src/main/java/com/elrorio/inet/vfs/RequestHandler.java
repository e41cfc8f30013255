/*
 * Combines event listening with handling a Request against a given EventRegistry, and may fail
 * with ServiceException.
 */
package com.elrorio.inet.vfs;

import com.elrorio.util.EventListener;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

public interface RequestHandler extends EventListener {
    void handle(Request request, EventRegistry eventRegistry) throws ServiceException;
}
