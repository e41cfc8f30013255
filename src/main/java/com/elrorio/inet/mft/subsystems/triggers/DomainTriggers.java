/*
 * Keeps one domain's triggers going between its start and stop events. start registers this object
 * for each event class the management parameters list, fires the start event and schedules a time
 * event each minute. Every heard event goes to fire, which starts a run for each configured
 * trigger whose event class matches. Each run is recorded in the shared runs map under an
 * engine-wide id and handed to the worker pool; the run removes itself through finished and
 * reports through failed and log. The same object serves as the function context for templates,
 * answering account lookups by login and system properties.
 */
package com.elrorio.inet.mft.subsystems.triggers;

import com.elrorio.inet.mft.AccountQuery;
import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.Function;
import com.elrorio.inet.mft.TriggerState;
import com.elrorio.inet.mft.common.CurrentTimeEvent;
import com.elrorio.inet.mft.functions.FunctionContext;
import com.elrorio.inet.mft.management.descriptors.EventServiceDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementParameters;
import com.elrorio.inet.mft.workflow.Trigger;
import com.elrorio.inet.mft.workflow.TriggerErrorEvent;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.inet.vfs.VirtualLocalFileDescriptor;
import com.elrorio.inet.vfs.VirtualPaths;
import com.elrorio.util.EntryNotFoundException;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;
import com.elrorio.util.reflection.ObjectProperty;
import com.elrorio.util.workflow.ExpressionContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The triggers of one running domain: hears the domain's events, runs its triggers on the domain's own worker
 * threads, keeps the runs in progress and answers what the functions of a template ask of the domain.
 */
public class DomainTriggers implements FunctionContext, ThreadFactory {

    private static final Logger LOG = Logger.getLogger(DomainTriggers.class.getName());

    private final TriggerEngine engine;
    final Domain domain;
    /**
     * Threads come from newThread below, so every worker is a daemon named after the domain; the
     * cached pool grows with the number of concurrent runs.
     */
    private final ExecutorService workers = Executors.newCachedThreadPool(this);
    /**
     * Single daemon thread whose only task is the minute time event; it is shut down first in stop
     * so no further ticks are scheduled once stopping begins.
     */
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(this);
    /**
     * Written by worker threads through finished and read by management queries at the same time,
     * hence the concurrent map.
     */
    private final Map<Long, TriggerRun> runs = new ConcurrentHashMap<Long, TriggerRun>();

    DomainTriggers(TriggerEngine engine, Domain domain) {
        this.engine = engine;
        this.domain = domain;
    }

    /** Hears every event class of the server on the domain, then runs the triggers of the start event; tells the time each minute. */
    void start(Object event) {
        // stop reads the parameters again to unregister, so the two lists match only while the
        // parameters name the same classes.
        for (Class eventClass : parameters().events) {
            domain.register(this, eventClass);
        }
        // The start event is fired right after registering, so its triggers run before the first
        // tick, which comes one minute after start.
        fire(event);
        clock.scheduleAtFixedRate(new Runnable() {
            public void run() {
                try {
                    domain.publish(new CurrentTimeEvent(System.currentTimeMillis()));
                } catch (ServiceException e) {
                    // Catching here keeps the schedule alive, since a scheduled task that throws
                    // gets no further executions.
                    LOG.log(Level.WARNING, domain.getName() + ": the time event failed", e);
                }
            }
        }, 1, 1, TimeUnit.MINUTES);
    }

    /** Ends the runs in progress, runs the triggers of the stop event and lets the workers end. */
    void stop(Object event) {
        // Ticks stop and listeners are removed before the kills, so no new event starts a run
        // while existing runs are being ended.
        clock.shutdownNow();
        for (Class eventClass : parameters().events) {
            domain.unregister(this, eventClass);
        }
        // Each run removes itself from the map when its thread ends; iterating the concurrent map
        // meanwhile is allowed.
        for (TriggerRun run : runs.values()) {
            run.kill();
        }
        // Fired after the kills so the stop triggers' own runs are not killed, and before
        // workers.shutdown, after which execute would reject them.
        fire(event);
        workers.shutdown();
    }

    /**
     * Called by the domain for each registered event class.
     */
    public void handleEvent(Object event, EventRegistry source) {
        fire(event);
    }

    /**
     * Starts the first trigger with this name, with a null event, so contextFor sets no event
     * variables; an unknown name raises EntryNotFoundException.
     */
    void run(String triggerName) throws ServiceException {
        for (Trigger trigger : triggers()) {
            if (trigger.getName().equals(triggerName)) {
                start(trigger, null);
                return;
            }
        }
        throw new EntryNotFoundException(triggerName);
    }

    TriggerState[] states() {
        List<TriggerState> states = new ArrayList<TriggerState>();
        // Runs finishing during this loop may or may not appear in the snapshot.
        for (TriggerRun run : runs.values()) {
            states.add(run.state());
        }
        return states.toArray(new TriggerState[states.size()]);
    }

    TriggerRun runOf(long id) {
        return runs.get(id);
    }

    void finished(TriggerRun run) {
        // Called from the finally block of TriggerRun.run, whatever way the run ended.
        runs.remove(run.getId());
    }

    /**
     * The error is written to the server log and the domain log, then published on the domain as a
     * TriggerErrorEvent; a failed publish is only logged.
     */
    void failed(Trigger trigger, String message) {
        LOG.warning(domain.getName() + ": trigger " + trigger.getName() + " failed: " + message);
        domain.getLog().log("trigger " + trigger.getName() + " failed: " + message);
        try {
            domain.publish(new TriggerErrorEvent(trigger.getName(), message));
        } catch (ServiceException e) {
            LOG.log(Level.WARNING, "trigger error not published", e);
        }
    }

    void log(Trigger trigger, String message) {
        LOG.info(domain.getName() + ": trigger " + trigger.getName() + ": " + message);
        domain.getLog().log("trigger " + trigger.getName() + ": " + message);
    }

    /** The event's properties as variables, the server's functions, and this domain for the functions that ask. */
    ExpressionContext contextFor(Object event) throws Exception {
        ExpressionContext context = new ExpressionContext();
        // Properties are looked up by the event's exact class, so a subclass not listed gives no
        // variables; each listed property becomes a variable holding its value read from the
        // event.
        if (event != null && parameters().eventProperties.get(event.getClass()) != null) {
            for (Object property : parameters().eventProperties.get(event.getClass())) {
                context.setVariable(((ObjectProperty) property).getName(), ((ObjectProperty) property).valueOf(event));
            }
        }
        for (Function function : parameters().functions) {
            context.setFunction(function.getName(), function);
        }
        // This is how template functions reach the account and property lookups of this class.
        context.setFunctionContext(this);
        return context;
    }

    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "trigger " + domain.getName());
        thread.setDaemon(true);
        return thread;
    }

    public String getServerVersion() {
        return parameters().applicationVersion;
    }

    public Object getGlobalVariable(String name) {
        // Global variables are the JVM's system properties; an unset name gives null.
        return System.getProperty(name);
    }

    public String[] getUserGroups(String login) {
        Account account = account(login);
        // null when the login is unknown or the query fails.
        return account != null ? account.getGroups().toArray(new String[0]) : null;
    }

    public String getUserInfo(String login, String property) {
        Account account = account(login);
        try {
            // The property is read from the account reflectively by name; any failure turns into
            // IllegalArgumentException carrying that name.
            Object value = account != null ? new ObjectProperty(property, null).valueOf(account) : null;
            return value != null ? value.toString() : null;
        } catch (Exception e) {
            throw new IllegalArgumentException(property, e);
        }
    }

    /**
     * Returns the first non-null resource whose path is a root path; with expanded set, a local
     * resource yields its real path while other kinds keep the virtual path.
     */
    public String getUserRootDirectory(String login, boolean expanded) {
        Account account = account(login);
        if (account == null || account.getResources() == null) {
            return null;
        }
        for (VirtualFileDescriptor resource : account.getResources()) {
            if (resource != null && VirtualPaths.isRootPath(resource.getPath())) {
                return expanded && resource instanceof VirtualLocalFileDescriptor ? ((VirtualLocalFileDescriptor) resource).getRealPath() : resource.getPath();
            }
        }
        return null;
    }

    private Account account(String login) {
        try {
            // Any ServiceException becomes null, so callers cannot tell an unknown login from a
            // failed lookup.
            return domain.process(new AccountQuery(login)).account();
        } catch (ServiceException e) {
            return null;
        }
    }

    private void fire(Object event) {
        for (Trigger trigger : triggers()) {
            // A trigger without an event class never fires on events, only by hand; isInstance
            // also matches subclasses, and a null event matches no trigger.
            if (trigger.getEventClass() != null && trigger.getEventClass().isInstance(event)) {
                start(trigger, event);
            }
        }
    }

    private void start(Trigger trigger, Object event) {
        // The run is put in the map before it is executed, so finished never removes an entry that
        // was not yet added.
        TriggerRun run = new TriggerRun(engine.nextRunId(), trigger, event, this);
        runs.put(run.getId(), run);
        workers.execute(run);
    }

    private Trigger[] triggers() {
        try {
            // Read anew on each call, so configuration changes apply to the next event; a missing
            // descriptor, a null trigger list or a ServiceException yields no triggers.
            EventServiceDescriptor descriptor = engine.domainService.descriptorFor(domain.getName()).findServiceDescriptor(EventServiceDescriptor.class);
            return descriptor != null && descriptor.getTriggers() != null ? descriptor.getTriggers() : new Trigger[0];
        } catch (ServiceException e) {
            return new Trigger[0];
        }
    }

    private ManagementParameters parameters() {
        return engine.application.getManagementParameters();
    }
}
