package com.elrorio.util.functor;

/**
 * {@code BinaryProcedure} class represents function that performs an operation without specific value. This
 * operation is based on two input arguments.
 *
 */
public abstract class BinaryProcedure<F, S> {

    /**
     *
     * @param f first argument
     * @param s second argument
     */
    public abstract void evaluate(F f, S s);

    public BinaryProcedure<F, S> then(BinaryProcedure<? super F, ? super S> next) {
        return new Chain<F, S>(this, next);
    }

    public static class Chain<T, U> extends BinaryProcedure<T, U> {

        private final BinaryProcedure<? super T, ? super U> first;
        private final BinaryProcedure<? super T, ? super U> second;

        private Chain(BinaryProcedure<? super T, ? super U> first, BinaryProcedure<? super T, ? super U> second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void evaluate(T t, U u) {
            first.evaluate(t, u);
            second.evaluate(t, u);
        }

    }

}
