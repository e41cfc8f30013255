/*
 * Handlers register per event class, and events are published or processed, with process returning
 * a value of the event's own type.
 */
package com.elrorio.util;

public interface EventRegistry {

    <T> T process(T event) throws ServiceException;

    void publish(Object event) throws ServiceException;

    void register(Object handler, Class type);

    void unregister(Object handler, Class type);
}
