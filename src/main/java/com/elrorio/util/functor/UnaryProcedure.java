/*
 * Side-effecting action on one value; then() links this action and the next into a Chain that
 * passes the same argument to each in turn.
 */
package com.elrorio.util.functor;

public abstract class UnaryProcedure<V> {

    public abstract void evaluate(V v);

    public UnaryProcedure<V> then(UnaryProcedure<? super V> next) {
        return new Chain<V>(this, next);
    }

    public static class Chain<T> extends UnaryProcedure<T> {

        private final UnaryProcedure<? super T> first;
        private final UnaryProcedure<? super T> second;

        private Chain(UnaryProcedure<? super T> first, UnaryProcedure<? super T> second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void evaluate(T t) {
            // The same argument reaches both steps, first then second; if first throws, second
            // does not run.
            first.evaluate(t);
            second.evaluate(t);
        }

    }

}
