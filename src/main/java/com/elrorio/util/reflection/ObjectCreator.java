/*
 * Creates an instance through a class's no-argument constructor, made accessible first so private
 * ones work too; the cast to T is unchecked.
 */
package com.elrorio.util.reflection;

import java.lang.reflect.Constructor;

public final class ObjectCreator {

    private ObjectCreator() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<?> clazz) throws Exception {
        Constructor<?> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        return (T) constructor.newInstance();
    }
}
