/*
 * Side-effecting action with no arguments; then() wraps this action and the next one into a Chain
 * that runs them in that order.
 */
package com.elrorio.util.functor;

public abstract class Procedure {

    public abstract void evaluate();

    /**
     * a.then(b).then(c) nests as Chain(Chain(a, b), c) and still runs a, b, c; an exception in one
     * step stops the steps after it.
     */
    public Procedure then(Procedure next) {
        return new Chain(this, next);
    }

    public static class Chain extends Procedure {

        private final Procedure first;
        private final Procedure second;

        private Chain(Procedure first, Procedure second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void evaluate() {
            first.evaluate();
            second.evaluate();
        }

    }

}
