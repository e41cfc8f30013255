/*
 * Flattens a collection of collections into one new list, keeping the outer order and then each
 * inner order, e.g. [[1,2],[3]] gives [1,2,3].
 */
package com.elrorio.util;

import com.elrorio.util.functor.UnaryFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ToListFunction<T> extends UnaryFunction<Collection<? extends Collection<? extends T>>, List<T>> {

    @Override
    public List<T> evaluate(Collection<? extends Collection<? extends T>> collections) {
        List<T> result = new ArrayList<T>();
        for (Collection<? extends T> collection : collections)
            result.addAll(collection);
        return result;
    }
}
