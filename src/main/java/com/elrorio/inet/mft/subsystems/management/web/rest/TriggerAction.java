/*
 * Describes workflow actions for the REST API. TriggerAction holds an action's class name and
 * description. Its Property class holds one editable property with its field type, label, flags
 * and the HTML of its editor, all fixed at construction.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.workflow.Action;
import com.elrorio.util.reflection.FieldType;

/** A workflow action as the REST API lists it. */
public class TriggerAction {

    private final String name;
    private final String description;

    public TriggerAction(Action action) {
        // This is the runtime class's fully qualified name, so a subclass instance is listed under
        // the subclass's name.
        this.name = action.getClass().getName();
        this.description = action.getDescription();
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /** One property of an action with its rendered editor field. */
    public static class Property {

        private final String name;
        private final FieldType fieldType;
        private final String label;
        private final boolean required;
        private final boolean advanced;
        /**
         * Markup of the property's editor field; it is rendered before construction and only
         * carried here.
         */
        private final String html;

        public Property(String name, FieldType fieldType, String label, boolean required, boolean advanced, String html) {
            this.name = name;
            this.fieldType = fieldType;
            this.label = label;
            this.required = required;
            this.advanced = advanced;
            this.html = html;
        }

        public String getName() {
            return name;
        }

        public FieldType getFieldType() {
            return fieldType;
        }

        public String getLabel() {
            return label;
        }

        public boolean isRequired() {
            return required;
        }

        public boolean isAdvanced() {
            return advanced;
        }

        public String getHtml() {
            return html;
        }
    }
}
