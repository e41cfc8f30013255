package com.elrorio.inet;

import com.elrorio.inet.mft.transport.web.common.RequestContext;
import com.elrorio.inet.mft.transport.web.common.ResponseContext;
import com.elrorio.inet.mft.transport.web.common.WebMsg;
import com.elrorio.util.Visitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The web messages by name, and the handler of each message class; a name or class registered again takes the newer one. */
public class MessageRegistry {
    private final Map<String, Class<? extends WebMsg>> messages = new ConcurrentHashMap<String, Class<? extends WebMsg>>();
    private final Map<Class<?>, Visitor> handlers = new ConcurrentHashMap<Class<?>, Visitor>();

    public void registerMessage(String name, Class<? extends WebMsg> type) {
        messages.put(name, type);
    }

    public void registerHandler(Class<? extends WebMsg> type, Visitor handler) {
        handlers.put(type, handler);
    }

    /** Makes the message registered under the name for a request and hands it to its handler; false when none is registered. */
    public boolean dispatch(String name, RequestContext request, ResponseContext response) throws Exception {
        Class<? extends WebMsg> type = messages.get(name);
        Visitor handler = type == null ? null : handlers.get(type);
        if (handler == null)
            return false;
        WebMsg.dispatch(type.getConstructor(RequestContext.class, ResponseContext.class).newInstance(request, response), handler);
        return true;
    }
}
