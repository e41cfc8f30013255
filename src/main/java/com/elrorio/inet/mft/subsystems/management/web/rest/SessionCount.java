/*
 * Keeps the set of live HTTP sessions, fed by the container's create and destroy callbacks, so its
 * size is the number of open sessions.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Counts the open HTTP sessions of the management web server.
 */
public class SessionCount implements HttpSessionListener {

    /**
     * Copy-on-write lets the callbacks and readers run concurrently without a lock, and iterating
     * sessions() sees a snapshot.
     */
    private final Set<HttpSession> sessions = new CopyOnWriteArraySet<HttpSession>();

    public void sessionCreated(HttpSessionEvent event) {
        sessions.add(event.getSession());
    }

    public void sessionDestroyed(HttpSessionEvent event) {
        sessions.remove(event.getSession());
    }

    public int currentSessions() {
        return sessions.size();
    }

    public Set<HttpSession> sessions() {
        return sessions;
    }
}
