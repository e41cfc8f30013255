/*
 * A UnaryFunction that passes its input collection, together with a stored procedure and
 * predicate, to Procedures.apply. It returns whatever that call yields, typed as the procedure
 * type U. The one-argument constructor supplies Predicate.TRUE as the predicate.
 */
package com.elrorio.util;

import com.elrorio.util.functor.Predicate;
import com.elrorio.util.functor.UnaryFunction;
import com.elrorio.util.functor.UnaryProcedure;

import java.util.Collection;

public class CollectionProcedureFunction<T, U extends UnaryProcedure<? super T>>
    extends UnaryFunction<Collection<T>, U>
{

    private final U procedure;
    private final Predicate predicate;

    public CollectionProcedureFunction(U procedure, Predicate predicate)
    {
        this.procedure = procedure;
        this.predicate = predicate;
    }

    public CollectionProcedureFunction(U procedure)
    {
        this(procedure, Predicate.TRUE);
    }

    public U evaluate(Collection<T> collection)
    {
        return Procedures.apply(collection, procedure, predicate);
    }
}
