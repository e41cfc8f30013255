/*
 * Holds the given actions and functions and indexes each action's description by its runtime
 * class. getAction finds an action by exact class with a linear scan, and getVariableNames lists
 * the properties of an event class whose types are among the server's parameter types.
 */
package com.elrorio.inet.mft.subsystems.gui;

import com.elrorio.inet.mft.Function;
import com.elrorio.inet.mft.application.ServerDefaults;
import com.elrorio.inet.mft.workflow.Action;
import com.elrorio.util.reflection.ObjectProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The workflow actions and functions the trigger editors offer, and the variables each event gives. */
public class ActionRegistry {

    public final Action[] actions;
    public final Function[] functions;
    public final Map<Class, String> actionDescriptions;

    public ActionRegistry(Action[] actions, Function[] functions) {
        this.actions = actions;
        this.functions = functions;
        this.actionDescriptions = new HashMap<Class, String>();
        // If two actions share a class, the map keeps the later description, while getAction still
        // returns the first of them.
        for (Action action : actions) {
            actionDescriptions.put(action.getClass(), action.getDescription());
        }
    }

    public Action getAction(Class actionClass) {
        for (Action action : actions) {
            // Compares classes for identity, so a subclass of the requested class does not match;
            // when nothing matches the result is null.
            if (action.getClass() == actionClass) {
                return action;
            }
        }
        return null;
    }

    public String[] getVariableNames(Class eventClass) {
        List<String> names = new ArrayList<String>();
        for (ObjectProperty property : ObjectProperty.propertiesOf(eventClass, Arrays.asList(ServerDefaults.parameterTypes))) {
            names.add(property.getName());
        }
        // Sorted so the names are listed alphabetically, whatever order the properties arrive in.
        Collections.sort(names);
        return names.toArray(new String[names.size()]);
    }
}
