/*
 * Routes event objects to handler objects by reflection. Handlers are registered per message type,
 * either explicitly or by scanning their public two-parameter methods whose second parameter is
 * EventRegistry. For each registration whose type fits an event, the most specific handler method
 * for the event's runtime class is found and called with the event and this registry. process
 * stops at the first handler that accepts and fails when none does, while publish offers the event
 * to every matching handler.
 */
package com.elrorio.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NamedEventRegistry implements EventRegistry {

    private final String name;
    /**
     * Copy-on-write, so dispatch and unregister walk a snapshot while the list changes; list order
     * decides which handler process reaches first.
     */
    private final List<Registration> registrations = new CopyOnWriteArrayList<Registration>();

    public NamedEventRegistry(String name) {
        Guard.notNull(name);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public <T> T process(T event) throws ServiceException {
        Guard.notNull(event);
        // Stops at the first acceptance; when no handler accepts, the ServiceException has no
        // cause and the event's class name as its message.
        if (!dispatch(event, false))
            throw new ServiceException(event, null);
        return event;
    }

    public void publish(Object event) throws ServiceException {
        Guard.notNull(event);
        // Every matching handler runs; an event that no handler takes is dropped without error.
        dispatch(event, true);
    }

    public void register(Object handler, Class type) {
        Guard.notNull(handler);
        Guard.notNull(type);
        registrations.add(new Registration(handler, type));
    }

    /** Registers a handler for each message type it takes: the first parameter of each public (message, registry) method. */
    public void registerHandler(Object handler) {
        for (Class type : messageTypes(handler))
            register(handler, type);
    }

    /** Registers a handler ahead of those already there, so that it answers their message types first. */
    public void registerHandlerFirst(Object handler) {
        // Each type goes to index 0, so a handler with several types ends up with its later types
        // ahead of its earlier ones.
        for (Class type : messageTypes(handler))
            registrations.add(0, new Registration(handler, type));
    }

    public void unregisterHandler(Object handler) {
        for (Class type : messageTypes(handler))
            unregister(handler, type);
    }

    private static List<Class> messageTypes(Object handler) {
        List<Class> types = new ArrayList<Class>();
        for (Method method : handler.getClass().getMethods()) {
            Class[] parameters = method.getParameterTypes();
            // The second parameter must be exactly EventRegistry; bridge methods are skipped so a
            // generic handler method counts only once.
            if (parameters.length == 2 && parameters[1] == EventRegistry.class && !method.isBridge())
                types.add(parameters[0]);
        }
        return types;
    }

    public void unregister(Object handler, Class type) {
        // Removing inside the loop works because the iterator walks a snapshot; handler and type
        // are compared by identity, and duplicate registrations are each removed.
        for (Registration registration : registrations) {
            if (registration.handler == handler && registration.type == type)
                registrations.remove(registration);
        }
    }

    private boolean dispatch(Object event, boolean all) throws ServiceException {
        boolean handled = false;
        for (Registration registration : registrations) {
            // Matched against the runtime event, so a registration for a supertype also receives
            // events of its subclasses.
            if (!registration.type.isInstance(event))
                continue;
            // The method is chosen by the event's own class, not the registered type, so overloads
            // resolve to the most specific one.
            Method method = handlerMethod(registration.handler.getClass(), event.getClass());
            if (method != null && invoke(method, registration.handler, event)) {
                handled = true;
                // process stops here; publish goes on to the remaining matching registrations.
                if (!all)
                    break;
            }
        }
        return handled;
    }

    private static Method handlerMethod(Class handlerClass, Class eventClass) {
        Method best = null;
        for (Method method : handlerClass.getMethods()) {
            Class[] types = method.getParameterTypes();
            if (method.isBridge() || types.length != 2 || !types[0].isAssignableFrom(eventClass)
                    || !types[1].isAssignableFrom(EventRegistry.class))
                continue;
            // A later method replaces best when its first parameter is the same type or a subtype,
            // e.g. for an Integer event handle(Integer, ...) beats handle(Number, ...); between
            // unrelated types the first found stays.
            if (best == null || best.getParameterTypes()[0].isAssignableFrom(types[0]))
                best = method;
        }
        return best;
    }

    private boolean invoke(Method method, Object handler, Object event) throws ServiceException {
        try {
            // Needed to call a public method whose declaring class is itself not public.
            method.setAccessible(true);
            Object result = method.invoke(handler, event, this);
            // Only a Boolean false declines; a void method yields null and so counts as handled,
            // as does any non-Boolean result.
            return !(result instanceof Boolean) || (Boolean) result;
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof ServiceException)
                throw (ServiceException) cause;
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            if (cause instanceof Error)
                throw (Error) cause;
            // ServiceException, unchecked exceptions and errors pass through unwrapped; only other
            // checked causes are wrapped together with the event.
            throw new ServiceException(event, cause);
        } catch (IllegalAccessException e) {
            throw new ServiceException(event, e);
        }
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Pairs a handler with one message type; with no equals of its own, removal from the list goes
     * by identity.
     */
    private static final class Registration {
        private final Object handler;
        private final Class type;

        private Registration(Object handler, Class type) {
            this.handler = handler;
            this.type = type;
        }
    }
}
