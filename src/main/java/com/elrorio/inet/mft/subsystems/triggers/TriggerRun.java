/*
 * Runs on one worker thread: builds the expression context from the event, sorts a copy of the
 * trigger's action contexts by ascending priority and performs them in turn, stopping at the first
 * failure or when killed. pause, resume and kill arrive from other threads and share this object's
 * monitor, while action, step and the flags are volatile so state can read them unlocked. Every
 * action is a new instance whose properties, except priority, error message and log flag, are
 * evaluated templates set through setters. However the run ends, it reports finished to
 * DomainTriggers.
 */
package com.elrorio.inet.mft.subsystems.triggers;

import com.elrorio.inet.mft.TriggerState;
import com.elrorio.inet.mft.subsystems.triggers.params.ParseParameterOperation;
import com.elrorio.inet.mft.workflow.AbstractAction;
import com.elrorio.inet.mft.workflow.ActionContext;
import com.elrorio.inet.mft.workflow.Trigger;
import com.elrorio.util.workflow.ExpressionContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * One run of a trigger: its actions in the order of their priority, each property's template evaluated against the
 * event and set on a fresh action, which then runs in the domain. A failure publishes the trigger's error and ends the
 * run; the run can be held before its next action, let go on, and killed.
 */
public class TriggerRun implements Runnable, Comparator<ActionContext> {

    /**
     * These three properties steer the run itself and are never set on the action.
     */
    private static final String PRIORITY = AbstractAction.ACTION_PRIORITY_DESCRIPTOR.propertyName;
    private static final String ERROR_MESSAGE = AbstractAction.TRIGGER_ERROR_MESSAGE_DESCRIPTOR.propertyName;
    private static final String LOG_ACTION = AbstractAction.LOG_ACTION_DESCRIPTOR.propertyName;
    private static final List<String> COMMON = Arrays.asList(PRIORITY, ERROR_MESSAGE, LOG_ACTION);

    private final long id;
    private final Trigger trigger;
    private final Object event;
    private final DomainTriggers domain;
    private volatile String action;
    private volatile int step;
    private volatile boolean paused;
    private volatile boolean killed;
    private volatile Thread thread;

    TriggerRun(long id, Trigger trigger, Object event, DomainTriggers domain) {
        this.id = id;
        this.trigger = trigger;
        this.event = event;
        this.domain = domain;
    }

    public long getId() {
        return id;
    }

    public void run() {
        // Kept so kill can interrupt this thread; cleared in finally so a late kill does not
        // interrupt the pooled thread's next task.
        thread = Thread.currentThread();
        try {
            ExpressionContext variables = domain.contextFor(event);
            // Sorting a copy leaves the trigger's array alone; the sort is stable, so equal
            // priorities keep their configured order, e.g. priorities 5, unset, -1 run as -1, 0,
            // 5.
            List<ActionContext> contexts = new ArrayList<ActionContext>(Arrays.asList(trigger.getContexts()));
            Collections.sort(contexts, this);
            for (ActionContext context : contexts) {
                // Pausing takes hold only between actions; an action already running is not held.
                awaitResume();
                // perform has already reported its failure, so the run only returns.
                if (killed || !perform(context, variables)) {
                    return;
                }
            }
        } catch (InterruptedException e) {
            domain.log(trigger, "killed");
        } catch (Exception e) {
            // Failures outside perform land here, such as building the context or an unparsable
            // priority during the sort.
            domain.failed(trigger, messageOf(e));
        } finally {
            thread = null;
            domain.finished(this);
        }
    }

    TriggerState state() {
        return new TriggerState(id, trigger.getName(), action, step, paused);
    }

    synchronized void pause() {
        // Only sets the flag; the run notices it at its next awaitResume.
        paused = true;
    }

    synchronized void resume() {
        paused = false;
        // Wakes the run waiting in awaitResume.
        notifyAll();
    }

    /**
     * A run not yet started only gets the flag and ends before its first action; a running one is
     * also interrupted so a blocking action can end, and perform then logs instead of reporting an
     * error.
     */
    synchronized void kill() {
        killed = true;
        notifyAll();
        Thread running = thread;
        if (running != null) {
            running.interrupt();
        }
    }

    /**
     * priorityOf may throw NumberFormatException, which escapes the sort and fails the run.
     */
    public int compare(ActionContext first, ActionContext second) {
        return Integer.compare(priorityOf(first), priorityOf(second));
    }

    private synchronized void awaitResume() throws InterruptedException {
        // Looping guards against spurious wakeups; killed ends the wait so a paused run can still
        // be killed.
        while (paused && !killed) {
            wait();
        }
    }

    private boolean perform(ActionContext context, ExpressionContext variables) {
        Map<String, String> properties = context.getProperties();
        // Set before the action runs so state shows the action in progress; step counts from 1.
        action = context.getActionClass().getSimpleName();
        step++;
        try {
            AbstractAction instance = (AbstractAction) context.getActionClass().newInstance();
            for (Map.Entry<String, String> property : properties.entrySet()) {
                // Every other non-empty key must match a setter, otherwise set throws and the
                // action fails.
                if (!COMMON.contains(property.getKey()) && property.getKey().length() > 0) {
                    set(instance, property.getKey(), evaluate(property.getValue(), variables));
                }
            }
            // The action runs against the domain itself, reached through DomainTriggers'
            // package-private field.
            String result = instance.run(domain.domain);
            // Only the text true, in any case, enables logging; an absent flag gives false.
            if (Boolean.parseBoolean(properties.get(LOG_ACTION))) {
                domain.log(trigger, result);
            }
            return true;
        } catch (Exception e) {
            // After a kill, the exception is taken as the interrupt's result and logged, not
            // reported as a failure.
            if (killed) {
                domain.log(trigger, "killed");
                return false;
            }
            String message = properties.get(ERROR_MESSAGE);
            try {
                // A non-empty error message is itself a template evaluated against the same
                // variables; if that fails too, the exception's message is used.
                message = message != null && message.length() > 0 ? String.valueOf(evaluate(message, variables)) : messageOf(e);
            } catch (Exception notEvaluated) {
                message = messageOf(e);
            }
            domain.failed(trigger, message);
            return false;
        }
    }

    private static Object evaluate(String template, ExpressionContext variables) throws Exception {
        // The template is parsed again on every call; a null template stays null.
        return template == null ? null : ParseParameterOperation.forData(template).run().evaluate(variables);
    }

    /** Sets a property through its setter, the value turned into the setter's type. */
    private static void set(AbstractAction action, String name, Object value) throws Exception {
        // Builds the bean setter name, e.g. remoteHost becomes setRemoteHost; the first public
        // one-argument method of that name is used, in the order getMethods returns them.
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : action.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                try {
                    method.invoke(action, valueOf(method.getParameterTypes()[0], value));
                } catch (InvocationTargetException e) {
                    // Rethrows the setter's own exception so the run reports its message rather
                    // than the reflection wrapper.
                    throw (Exception) e.getCause();
                }
                return;
            }
        }
        throw new IllegalArgumentException("no property " + name + " in " + action.getClass().getSimpleName());
    }

    private static Object valueOf(Class type, Object value) {
        // A null value becomes empty text, giving false, 0 for int and long, or null for their
        // wrapper types.
        String text = value != null ? value.toString().trim() : "";
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(text);
        }
        if (type == int.class || type == Integer.class) {
            // Parsing through BigDecimal accepts 12.0 or 1E3 as 12 and 1000, but throws for 1.5 or
            // out-of-range values, since intValueExact needs an exact fit.
            return text.length() > 0 ? Integer.valueOf(new java.math.BigDecimal(text).intValueExact()) : (type == int.class ? 0 : null);
        }
        if (type == long.class || type == Long.class) {
            return text.length() > 0 ? Long.valueOf(new java.math.BigDecimal(text).longValueExact()) : (type == long.class ? 0L : null);
        }
        // Any other type gets the untrimmed text.
        return value != null ? value.toString() : null;
    }

    private static int priorityOf(ActionContext context) {
        String priority = context.getProperties().get(PRIORITY);
        // A blank or unset priority counts as 0; a non-integer throws NumberFormatException.
        return priority != null && priority.trim().length() > 0 ? Integer.parseInt(priority.trim()) : 0;
    }

    private static String messageOf(Throwable e) {
        // Falls back to toString, so an exception without a message is reported by its class name.
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}
