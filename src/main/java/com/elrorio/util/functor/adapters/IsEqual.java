package com.elrorio.util.functor.adapters;

import com.elrorio.util.functor.UnaryPredicate;

/** True for the arguments equal to a given value. */
public class IsEqual<T> extends UnaryPredicate<T> {

    private final T value;

    public IsEqual(T value) {
        this.value = value;
    }

    @Override
    public boolean evaluate(T argument) {
        return value == null ? argument == null : value.equals(argument);
    }
}
