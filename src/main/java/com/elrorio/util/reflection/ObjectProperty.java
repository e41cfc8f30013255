/*
 * Finds getter-based properties on a type and later reads their values from objects by reflection.
 * A property is only its name and return type, and valueOf looks the getter up again by name on
 * each call.
 */
package com.elrorio.util.reflection;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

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

    /** The getters of a type whose return type is one of the allowed ones, as properties. */
    public static List<ObjectProperty> propertiesOf(Class type, List<Class> allowed) {
        List<ObjectProperty> properties = new ArrayList<ObjectProperty>();
        for (Method method : type.getMethods()) {
            String name = method.getName();
            // The prefix length decides where the property name starts: get skips 3 characters, is
            // skips 2, and anything else is not a getter. For example, getRemotePath gives
            // remotePath, while a method named just get is skipped by the length check.
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (prefix > 0 && name.length() > prefix && method.getParameterTypes().length == 0
                    && method.getDeclaringClass() != Object.class && allowed.contains(method.getReturnType())) {
                properties.add(new ObjectProperty(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), method.getReturnType()));
            }
        }
        return properties;
    }

    /** The property's value in an object whose type has it. */
    public Object valueOf(Object target) throws Exception {
        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        Method getter;
        try {
            // The getter is looked up among the public methods of the target's runtime class. When
            // no get form exists the is form is tried, and if that is missing too,
            // NoSuchMethodException propagates.
            getter = target.getClass().getMethod("get" + suffix);
        } catch (NoSuchMethodException e) {
            getter = target.getClass().getMethod("is" + suffix);
        }
        return getter.invoke(target);
    }

    public String getName() {
        return name;
    }

    public Class getPropertyType() {
        return propertyType;
    }
}
