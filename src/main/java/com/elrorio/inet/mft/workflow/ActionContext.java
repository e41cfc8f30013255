/*
 * Holds one step of a trigger: the class of the action to run and the expressions of its
 * properties, keyed by property name in insertion order.
 */
package com.elrorio.inet.mft.workflow;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** One step of a trigger: the action's class and the expressions of its properties. */
public class ActionContext implements Serializable {

    private Class actionClass;
    private Map<String, String> properties;

    public ActionContext() {
        properties = new LinkedHashMap<String, String>();
    }

    public ActionContext(Class actionClass, Map<String, String> properties) {
        this.actionClass = actionClass;
        // The given map is copied, so later changes to the caller's map do not reach this step; a
        // null map fails here.
        this.properties = new LinkedHashMap<String, String>(properties);
    }

    public ActionContext(ActionContext context) {
        this(context.actionClass, context.properties);
    }

    public Class getActionClass() {
        return actionClass;
    }

    /**
     * Returns the live map, so changes made through it change this step.
     */
    public Map<String, String> getProperties() {
        return properties;
    }
}
