/*
 * Turns '/'-separated relative paths ending in ".class" into class names and drops every other
 * path.
 */
package com.elrorio.util;

import com.elrorio.util.functor.UnaryFunction;

import java.util.ArrayList;
import java.util.List;

public class ClassNameFunction extends UnaryFunction<List<String>, List<String>> {

    private static final String CLASS_SUFFIX = ".class";

    @Override
    public List<String> evaluate(List<String> paths) {
        List<String> names = new ArrayList<String>();
        for (String path : paths) {
            // For example, "com/x/Foo$Bar.class" becomes "com.x.Foo$Bar".
            if (path.endsWith(CLASS_SUFFIX))
                names.add(path.substring(0, path.length() - CLASS_SUFFIX.length()).replace('/', '.'));
        }
        return names;
    }
}
