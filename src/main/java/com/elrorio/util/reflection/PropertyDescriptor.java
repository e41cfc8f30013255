/*
 * Holds display metadata for one bean property and derives its label from the property name once,
 * in the constructor.
 */
package com.elrorio.util.reflection;

/** Describes one settable bean property: its name, field type, label and flags. */
public class PropertyDescriptor {

    public final String propertyName;
    public final FieldType fieldType;
    public final String label;
    public final boolean required;
    public final boolean advanced;

    public PropertyDescriptor(String propertyName, FieldType fieldType, boolean required, boolean advanced) {
        this.propertyName = propertyName;
        this.fieldType = fieldType;
        this.label = labelOf(propertyName);
        this.required = required;
        this.advanced = advanced;
    }

    private static String labelOf(String propertyName) {
        StringBuilder label = new StringBuilder(propertyName.length() + 4);
        for (int i = 0; i < propertyName.length(); i++) {
            char c = propertyName.charAt(i);
            if (i == 0) {
                label.append(Character.toUpperCase(c));
            } else {
                // A space goes before each capital whose previous character is not upper case, so
                // runs of capitals stay together. For example, remotePath gives Remote Path and
                // useSSLMode gives Use SSLMode. An empty name gives an empty label.
                if (Character.isUpperCase(c) && !Character.isUpperCase(propertyName.charAt(i - 1))) {
                    label.append(' ');
                }
                label.append(c);
            }
        }
        return label.toString();
    }
}
