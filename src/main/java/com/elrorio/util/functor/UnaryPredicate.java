/*
 * One-argument boolean tests that can be combined: not() inverts a test, and and() and or() fold
 * each extra test onto this one from left to right. And and Or copy a nested operand of their own
 * kind into one flat list. Evaluation walks that list in order and stops as soon as the result is
 * known. True and False are fixed tests that ignore their argument.
 */
package com.elrorio.util.functor;

import com.elrorio.util.Lists;

import java.util.List;

public abstract class UnaryPredicate<V> {

    /**
     * The wildcard lets a test written for a supertype of V be negated as a test on V.
     */
    public static <V> UnaryPredicate<V> not(UnaryPredicate<? super V> f) {
        return new Not<V>(f);
    }
    public abstract boolean evaluate(V v);

    /**
     * With no arguments, returns this. Example: p.and(q, r) builds And(p, q), then And of that
     * with r, which flattens to [p, q, r].
     */
    public UnaryPredicate<V> and(UnaryPredicate<? super V>... fs) {
        UnaryPredicate<V> result = this;
        for (UnaryPredicate<? super V> f: fs)
            result = new And<V>(result, f);
        return result;
    }

    /**
     * Folds the same way as and(), so p.or(q, r) ends as a single Or over [p, q, r].
     */
    public UnaryPredicate<V> or(UnaryPredicate<? super V>... fs) {
        UnaryPredicate<V> result = this;
        for (UnaryPredicate<? super V> f: fs)
            result = new Or<V>(result, f);
        return result;
    }

    public static class True<T> extends UnaryPredicate<T> {

        @Override
        public boolean evaluate(T t) {
            return true;
        }
    }

    public static class False<T> extends UnaryPredicate<T> {

        @Override
        public boolean evaluate(T t) {
            return false;
        }
    }

    public static class Not<T> extends UnaryPredicate<T> {

        private final UnaryPredicate<? super T> base;

        public Not(UnaryPredicate<? super T> base) {
            this.base = base;
        }

        @Override
        public boolean evaluate(T t) {
            return !base.evaluate(t);
        }
    }

    public static class And<T> extends UnaryPredicate<T> {

        private final List<UnaryPredicate<? super T>> predicates = Lists.newList();

        public And(UnaryPredicate<? super T> base1, UnaryPredicate<? super T> base2) {
            add(base1);
            add(base2);
        }

        @Override
        public boolean evaluate(T t) {
            // Returns false at the first test that fails; later tests are not run.
            for (UnaryPredicate<? super T> base: predicates)
                if (!base.evaluate(t))
                    return false;
            return true;
        }

        private void add(UnaryPredicate<? super T> base) {
            // Only an And operand is unpacked; its elements are copied when this And is built, so
            // the list stays one level deep.
            if (base instanceof And)
                predicates.addAll(((And<T>) base).predicates);
            else
                predicates.add(base);
        }
    }

    public static class Or<T> extends UnaryPredicate<T> {

        private final List<UnaryPredicate<? super T>> predicates = Lists.newList();

        public Or(UnaryPredicate<? super T> base1, UnaryPredicate<? super T> base2) {
            add(base1);
            add(base2);
        }

        @Override
        public boolean evaluate(T t) {
            // Returns true at the first test that passes, so the order of the list decides which
            // tests run.
            for (UnaryPredicate<? super T> base: predicates)
                if (base.evaluate(t))
                    return true;
            return false;
        }

        private void add(UnaryPredicate<? super T> base) {
            // An Or operand is flattened, but an And inside an Or stays a single entry.
            if (base instanceof Or)
                predicates.addAll(((Or<T>) base).predicates);
            else
                predicates.add(base);
        }

    }

}
