/*
 * One-argument function that can be composed: then() returns a Chain that passes this function's
 * result to the next function. Constant ignores its input. Evaluator turns a fixed argument into a
 * function that applies whatever function it is given to that argument.
 */
package com.elrorio.util.functor;

public abstract class UnaryFunction<V, R> {

    public static <T, U> Constant<T, U> constant(U u) {
        return new Constant<T, U>(u);
    }

    public abstract R evaluate(V v);

    /**
     * f.then(g).evaluate(x) computes g(f(x)); the wildcards let g accept a supertype of R and
     * return a subtype of U.
     */
    public <U> UnaryFunction<V, U> then(UnaryFunction<? super R, ? extends U> f) {
        return new Chain<V, R, U>(this, f);
    }

    public static class Constant<T, U> extends UnaryFunction<T, U> {

        private final U value;

        public Constant(U value) {
            this.value = value;
        }

        @Override
        public U evaluate(T t) {
            return value;
        }

    }

    /**
     * Example: new Evaluator<V, R>(x).evaluate(f) returns f.evaluate(x), so one argument can be
     * applied across many functions.
     */
    public static class Evaluator<V, R> extends UnaryFunction<UnaryFunction<V, R>, R> {

        private final V argument;

        public Evaluator(V argument) {
            this.argument = argument;
        }

        @Override
        public R evaluate(UnaryFunction<V, R> unaryFunction) {
            return unaryFunction.evaluate(argument);
        }
    }

    public static class Chain<T, R, U> extends UnaryFunction<T, U> {

        private final UnaryFunction<? super T, ? extends R> first;
        private final UnaryFunction<? super R, ? extends U> second;

        private Chain(UnaryFunction<? super T, ? extends R> first, UnaryFunction<? super R, ? extends U> second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public U evaluate(T t) {
            return second.evaluate(first.evaluate(t));
        }

    }

}
