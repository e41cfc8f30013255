/*
 * The identity function: one shared instance, cast to any type, that returns its argument
 * unchanged.
 */
package com.elrorio.util.functor;

public final class Identity<T> extends UnaryFunction<T, T> {

    private static final Identity INSTANCE = new Identity();

    private Identity() {
    }

    @SuppressWarnings("unchecked")
    public static <T> UnaryFunction<T, T> instance() {
        return INSTANCE;
    }

    @Override
    public T evaluate(T t) {
        return t;
    }
}
