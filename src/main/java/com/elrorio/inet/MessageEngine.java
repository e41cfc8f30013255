package com.elrorio.inet;

import com.elrorio.inet.mft.transport.web.common.RequestContext;
import com.elrorio.inet.mft.transport.web.common.ResponseContext;

import javax.servlet.http.HttpSession;
import java.util.List;

/** The web transport's messaging: the handlers register their messages on it, and each web session's initializers on the session. */
public class MessageEngine {
    private final MessageRegistry registry = new MessageRegistry();
    private final List<SessionInitializer> initializers;

    public MessageEngine(List<MessageHandler> handlers, List<SessionInitializer> initializers) {
        this.initializers = initializers;
        for (MessageHandler handler : handlers)
            handler.handle(this);
    }

    public MessageRegistry getMessageRegistry() {
        return registry;
    }

    /** The web session kept in an HTTP session, made and initialized on its first request. */
    public Session sessionFor(HttpSession httpSession) {
        synchronized (httpSession) {
            Session session = (Session) httpSession.getAttribute(Session.class.getName());
            if (session == null) {
                final Session created = new Session();
                for (SessionInitializer initializer : initializers)
                    initializer.handle(() -> created);
                httpSession.setAttribute(Session.class.getName(), created);
                session = created;
            }
            return session;
        }
    }

    /** Hands a request to the message registered under the name on the engine, else on the session; false when neither has one. */
    public boolean dispatch(String name, RequestContext request, ResponseContext response) throws Exception {
        return registry.dispatch(name, request, response) || request.getSession().dispatch(name, request, response);
    }
}
