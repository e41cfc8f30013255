/*
 * A UnaryFunction that passes its input iterator, together with a stored procedure and predicate,
 * to Procedures.apply and returns the result as the procedure type U. The one-argument constructor
 * supplies Predicate.TRUE as the predicate.
 */
package com.elrorio.util;

import com.elrorio.util.functor.Predicate;
import com.elrorio.util.functor.UnaryFunction;
import com.elrorio.util.functor.UnaryProcedure;

import java.util.Iterator;

public class IteratorProcedureFunction<T, U extends UnaryProcedure<? super T>>
    extends UnaryFunction<Iterator<T>, U>
{

    private final U procedure;
    private final Predicate predicate;

    public IteratorProcedureFunction(U procedure, Predicate predicate)
    {
        this.procedure = procedure;
        this.predicate = predicate;
    }

    public IteratorProcedureFunction(U procedure)
    {
        this(procedure, Predicate.TRUE);
    }

    public U evaluate(Iterator<T> iterator)
    {
        return Procedures.apply(iterator, procedure, predicate);
    }
}
