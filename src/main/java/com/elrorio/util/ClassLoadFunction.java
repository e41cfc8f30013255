/*
 * Loads each named class, in list order, with the thread's context class loader, without running
 * its static initializers.
 */
package com.elrorio.util;

import com.elrorio.util.functor.UnaryFunction;

import java.util.ArrayList;
import java.util.List;

public class ClassLoadFunction extends UnaryFunction<List<String>, List<Class>> {

    @Override
    public List<Class> evaluate(List<String> names) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Class> classes = new ArrayList<Class>();
        for (String name : names) {
            try {
                classes.add(Class.forName(name, false, loader));
            } catch (ClassNotFoundException e) {
                // The first unknown name aborts the whole call; the exception carries the name as
                // its message and the lookup failure as its cause.
                throw new IllegalStateException(name, e);
            }
        }
        return classes;
    }
}
