package com.elrorio.util.gui.tools;

import com.elrorio.util.Guard;
import com.elrorio.util.EventRegistry;

public class FormattedValue {

    public FormattedValue(EventRegistry format, String label, Object value) {
        this.format = format;
        Guard.notNull(label);
        this.label = label;
        this.value = value;
    }

    public FormattedValue(EventRegistry format, String label) {
        this(format, label, null);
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
        return format == null ? label : new MessageOption(format, label).configure().format(value);
    }

    private final EventRegistry format;
    private final String label;
    private Object value;
}
