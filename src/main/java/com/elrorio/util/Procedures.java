/*
 * Feeds the elements of a collection or iterator to a procedure while a no-argument predicate
 * stays true, and returns the same procedure object.
 */
package com.elrorio.util;

import com.elrorio.util.functor.Predicate;
import com.elrorio.util.functor.UnaryProcedure;

import java.util.Collection;
import java.util.Iterator;

public final class Procedures {

    private Procedures() {
    }

    public static <T, U extends UnaryProcedure<? super T>> U apply(Collection<T> collection, U procedure, Predicate predicate) {
        return apply(collection.iterator(), procedure, predicate);
    }

    public static <T, U extends UnaryProcedure<? super T>> U apply(Iterator<T> iterator, U procedure, Predicate predicate) {
        // The predicate is asked before each element, so once it turns false no further element is
        // taken from the iterator.
        while (iterator.hasNext() && predicate.evaluate())
            procedure.evaluate(iterator.next());
        return procedure;
    }
}
