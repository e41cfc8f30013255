/*
 * Checks how a NamedEventRegistry dispatches an event to handler objects registered for an event
 * class, whose methods take the event and the registry. A handler method returning false leaves
 * the event untaken, while a void one takes it. Between overloads, the one for the event's runtime
 * class is called. An event no handler takes, including after unregister, makes process throw
 * ServiceException, and a handler's own ServiceException reaches the caller.
 */
package com.elrorio.util;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class EventRegistryTest {

    public static class Query {
        String answer;
    }

    public static class SpecialQuery extends Query {
    }

    public static class Notice {
    }

    public static class Decliner {
        final List<Object> seen = new ArrayList<Object>();

        /**
         * Returning false leaves the event untaken; registered alone, this handler makes process
         * refuse the event.
         */
        public boolean answer(Query query, EventRegistry source) {
            seen.add(query);
            return false;
        }
    }

    public static class Answerer {
        public void answer(Query query, EventRegistry source) {
            query.answer = "general";
        }

        /**
         * Also matches a SpecialQuery even though the handler is registered under Query.class; the
         * first test expects this overload to win over the general one.
         */
        public void answer(SpecialQuery query, EventRegistry source) {
            query.answer = "special";
        }
    }

    public static class Failing {
        public void fail(Query query, EventRegistry source) throws ServiceException {
            throw new ServiceException(query, new IllegalStateException("refused"));
        }
    }

    /**
     * JUnit makes a new test instance for each test method, so every test starts with an empty
     * registry.
     */
    private final EventRegistry registry = new NamedEventRegistry("test");

    @Test
    public void processHandsTheEventToItsHandlersAndReturnsItFilled() throws Exception {
        Decliner decliner = new Decliner();
        registry.register(decliner, Query.class);
        registry.register(new Answerer(), Query.class);
        Query query = new Query();
        assertSame(query, registry.process(query));
        assertEquals("general", query.answer);
        // The decliner was asked exactly once, even though the answerer took the same event.
        assertEquals(1, decliner.seen.size());
        assertEquals("special", registry.process(new SpecialQuery()).answer);
    }

    @Test(expected = ServiceException.class)
    public void aMessageNoHandlerTakesIsRefused() throws Exception {
        registry.register(new Decliner(), Query.class);
        registry.process(new Query());
    }

    @Test(expected = ServiceException.class)
    public void anUnregisteredHandlerNoLongerAnswers() throws Exception {
        Answerer answerer = new Answerer();
        registry.register(answerer, Query.class);
        registry.unregister(answerer, Query.class);
        registry.process(new Query());
    }

    @Test
    public void aHandlersServiceExceptionReachesTheCaller() {
        registry.register(new Failing(), Query.class);
        try {
            registry.process(new Query());
            fail();
        } catch (ServiceException e) {
            assertEquals("refused", e.getCause().getMessage());
        }
    }

    @Test
    public void publishingWithoutListenersIsFine() throws Exception {
        registry.publish(new Notice());
    }
}
