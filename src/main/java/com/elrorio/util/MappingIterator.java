/*
 * A lazy Iterator view that applies a UnaryFunction to each element of a source iterator only as
 * next is called, so the function never runs ahead of consumption. The static map overloads first
 * turn a Collection, an Enumeration or an array into an Iterator and then wrap it. hasNext and
 * remove pass straight through to the source, so support for removal and the exceptions thrown are
 * those of the source.
 */
package com.elrorio.util;

import com.elrorio.util.functor.UnaryFunction;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

public class MappingIterator<A, R>
    implements Iterator<R>
{

    private final Iterator<? extends A> source;
    private final UnaryFunction<? super A, ? extends R> mapper;

    public static <A, R> Iterator<R> map(Iterator<? extends A> iterator, UnaryFunction<? super A, ? extends R> function)
    {
        return new MappingIterator<A, R>(iterator, function);
    }

    public static <A, R> Iterator<R> map(Collection<? extends A> collection, UnaryFunction<? super A, ? extends R> function)
    {
        return map(collection.iterator(), function);
    }

    public static <A, R> Iterator<R> map(Enumeration<A> enumeration, UnaryFunction<? super A, ? extends R> function)
    {
        return map(EnumerationIterators.iterate(enumeration), function);
    }

    public static <A, R> Iterator<R> map(A[] values, UnaryFunction<? super A, ? extends R> function)
    {
        return map(ArrayIterators.iterate(values), function);
    }

    public MappingIterator(Iterator<? extends A> source, UnaryFunction<? super A, ? extends R> mapper)
    {
        this.source = source;
        this.mapper = mapper;
    }

    public boolean hasNext()
    {
        return source.hasNext();
    }

    public R next()
    {
        // Nothing is cached; each call advances the source and evaluates the function on the new
        // element.
        return mapper.evaluate(source.next());
    }

    public void remove()
    {
        source.remove();
    }
}
