/*
 * Holds a label and an optional value and renders them as text. With no EventRegistry the label is
 * returned unchanged; otherwise a MessageOption built from the registry and label formats the
 * value.
 */
package com.elrorio.util.gui.tools;

import com.elrorio.util.Guard;
import com.elrorio.util.EventRegistry;

public class FormattedValue {

    public FormattedValue(EventRegistry context, String label, Object value) {
        this.context = context;
        Guard.notNull(label);
        this.label = label;
        this.value = value;
    }

    public FormattedValue(EventRegistry context, String label) {
        this(context, label, null);
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String formatArgs(Object args[]) {
        return format(args);
    }

    public String format(Object value) {
        return formatValue(value);
    }

    @Override
    public String toString() {
        return format(value);
    }

    private String formatValue(Object value) {
        // A new MessageOption is built and configured on every call; with a null context the value
        // is ignored.
        return context == null ? label : new MessageOption(context, label).configure().format(value);
    }

    private final EventRegistry context;
    private final String label;
    private Object value;
}
