/*
 * Tracks one DomainTriggers per running domain name: the started event creates and starts it, the
 * stopped event removes and stops it, and the request handlers look it up by the request's domain
 * name. Run ids come from one counter shared by all domains, though pause, resume and kill still
 * look a run up inside the named domain. Each boolean handler returns true once answered; a domain
 * not running, or a run not in progress, raises EntryNotFoundException. The key manager and
 * configuration file handlers pass on what the context and application return.
 */
package com.elrorio.inet.mft.subsystems.triggers;

import com.elrorio.inet.mft.ConfigurationFileQuery;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.KeysQuery;
import com.elrorio.inet.mft.KillTriggerRequest;
import com.elrorio.inet.mft.PauseTriggerRequest;
import com.elrorio.inet.mft.PgpKeyManagerRequest;
import com.elrorio.inet.mft.ResumeTriggerRequest;
import com.elrorio.inet.mft.TriggerRunRequest;
import com.elrorio.inet.mft.TriggerState;
import com.elrorio.inet.mft.TriggerStatesQuery;
import com.elrorio.inet.mft.application.ServerApplication;
import com.elrorio.inet.mft.common.DomainStartedEvent;
import com.elrorio.inet.mft.common.DomainStoppedEvent;
import com.elrorio.util.EntryNotFoundException;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs the triggers of the running domains: a domain's event starts each of its triggers for that event on the
 * domain's worker threads, and a trigger can be started by hand. Answers the runs' states, pauses, resumes and kills
 * them, and lends the actions the server's PGP keys and configuration file.
 */
public class TriggerEngine {

    final ServerApplication application;
    final DomainService domainService;
    final EventRegistry context;
    /**
     * Starts at zero, so the first run id is 1.
     */
    private final AtomicLong runIds = new AtomicLong();
    private final Map<String, DomainTriggers> running = new ConcurrentHashMap<String, DomainTriggers>();

    public TriggerEngine(ServerApplication application, DomainService domainService, EventRegistry context) {
        this.application = application;
        this.domainService = domainService;
        this.context = context;
    }

    public void handleDomainStartedEvent(DomainStartedEvent event, EventRegistry source) throws ServiceException {
        // domainFor runs before the map is touched, so its failure leaves no entry; the entry is
        // put before start so requests arriving while the start triggers run already find the
        // domain.
        DomainTriggers triggers = new DomainTriggers(this, domainService.domainFor(event.getDomainName()));
        running.put(event.getDomainName(), triggers);
        triggers.start(event);
    }

    public void handleDomainStoppedEvent(DomainStoppedEvent event, EventRegistry source) {
        // Removing first means requests for this domain fail while its stop triggers still run; a
        // stop for a domain not in the map is ignored.
        DomainTriggers triggers = running.remove(event.getDomainName());
        if (triggers != null) {
            triggers.stop(event);
        }
    }

    public boolean handleTriggerRunRequest(TriggerRunRequest request, EventRegistry source) throws ServiceException {
        DomainTriggers triggers = running.get(request.getDomainName());
        if (triggers == null) {
            throw new EntryNotFoundException(request);
        }
        // The request's trigger id is matched against trigger names in DomainTriggers.run.
        triggers.run(request.getTriggerId());
        return true;
    }

    public boolean handleTriggerStatesQuery(TriggerStatesQuery query, EventRegistry source) {
        DomainTriggers triggers = running.get(query.getDomainName());
        // A domain not running answers an empty array rather than an error.
        query.setStates(triggers != null ? triggers.states() : new TriggerState[0]);
        return true;
    }

    public boolean handlePauseTriggerRequest(PauseTriggerRequest request, EventRegistry source) throws ServiceException {
        runOf(request.getDomainName(), request.getTriggerId(), request).pause();
        return true;
    }

    public boolean handleResumeTriggerRequest(ResumeTriggerRequest request, EventRegistry source) throws ServiceException {
        runOf(request.getDomainName(), request.getTriggerId(), request).resume();
        return true;
    }

    public boolean handleKillTriggerRequest(KillTriggerRequest request, EventRegistry source) throws ServiceException {
        runOf(request.getDomainName(), request.getTriggerId(), request).kill();
        return true;
    }

    public boolean handlePgpKeyManagerRequest(PgpKeyManagerRequest request, EventRegistry source) throws ServiceException {
        // The keys are queried from the context anew on every request.
        request.setKeyManager(context.process(new KeysQuery()).keys().getPgpKeys());
        return true;
    }

    public boolean handleConfigurationFileQuery(ConfigurationFileQuery query, EventRegistry source) {
        query.setFile(application.getConfigurationFile());
        return true;
    }

    long nextRunId() {
        // Atomic, so concurrent runs in any domain get distinct ids, e.g. two simultaneous calls
        // get 1 and 2.
        return runIds.incrementAndGet();
    }

    private TriggerRun runOf(String domainName, long id, Object request) throws EntryNotFoundException {
        DomainTriggers triggers = running.get(domainName);
        // A missing domain and a missing run raise the same exception, carrying the request.
        TriggerRun run = triggers != null ? triggers.runOf(id) : null;
        if (run == null) {
            throw new EntryNotFoundException(request);
        }
        return run;
    }
}
