package com.elrorio.util.reflection;

/**
 * A named, typed property of an object.
 */
public class ObjectProperty {

    private final String name;
    private final Class propertyType;

    public ObjectProperty(String name, Class propertyType) {
        this.name = name;
        this.propertyType = propertyType;
    }

    public String getName() {
        return name;
    }

    public Class getPropertyType() {
        return propertyType;
    }
}
