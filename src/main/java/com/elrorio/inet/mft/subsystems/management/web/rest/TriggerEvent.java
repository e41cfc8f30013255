package com.elrorio.inet.mft.subsystems.management.web.rest;

/** An event class that triggers can react to, as the REST API lists it. */
public class TriggerEvent {

    private final String name;

    public TriggerEvent(Class eventClass) {
        this.name = eventClass.getName();
    }

    public String getName() {
        return name;
    }

    /** One property of an event, ordered by name. */
    public static class Property implements Comparable<Property> {

        private final String name;
        private final Class type;
        private final String description;

        public Property(String name, Class type, String description) {
            this.name = name;
            this.type = type;
            this.description = description;
        }

        public String getName() {
            return name;
        }

        public Class getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }

        public int compareTo(Property other) {
            return name.compareTo(other.name);
        }
    }
}
