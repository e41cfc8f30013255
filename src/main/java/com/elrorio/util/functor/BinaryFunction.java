package com.elrorio.util.functor;

/**
 * {@code BinaryFunction} class represents function that computes a value based on two arguments.
 *
 */
public abstract class BinaryFunction<F, S, R> {

    /**
     *
     * @param f first argument
     * @param s second argument
     * @return result of computation
     */
    public abstract R evaluate(F f, S s);

}
