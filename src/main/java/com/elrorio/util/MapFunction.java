/*
 * Applies a wrapped function to each element of a collection and gathers the results, in iteration
 * order, into a new list.
 */
package com.elrorio.util;

import com.elrorio.util.functor.UnaryFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MapFunction<A, R> extends UnaryFunction<Collection<? extends A>, List<R>> {

    private final UnaryFunction<? super A, ? extends R> function;

    public MapFunction(UnaryFunction<? super A, ? extends R> function) {
        Guard.notNull(function);
        this.function = function;
    }

    @Override
    public List<R> evaluate(Collection<? extends A> values) {
        // An empty input gives an empty new list.
        List<R> results = new ArrayList<R>();
        for (A value : values)
            results.add(function.evaluate(value));
        return results;
    }
}
