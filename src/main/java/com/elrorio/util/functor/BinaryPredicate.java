/*
 * Two-argument boolean tests that can be combined: and() and or() fold each extra predicate onto
 * this one from left to right, and Not inverts a result. And and Or copy the contents of a nested
 * operand of their own kind into one flat list. For example, p.and(q, r) holds [p, q, r] rather
 * than a tree. Evaluation walks that list in order and stops as soon as the result is known.
 */
package com.elrorio.util.functor;

import com.elrorio.util.Lists;

import java.util.List;

public abstract class BinaryPredicate<F, S> {

    /**
     * The wildcards let a predicate over supertypes of F and S serve as one over F and S.
     */
    public static <F, S> BinaryPredicate<F, S> not(BinaryPredicate<? super F, ? super S> f) {
        return new Not<F, S>(f);
    }

    public abstract boolean evaluate(F f, S s);

    /**
     * With no arguments, returns this unchanged. Example: p.and(q, r) first builds And(p, q), then
     * And(that, r), which flattens to [p, q, r].
     */
    public BinaryPredicate<F, S> and(BinaryPredicate<? super F, ? super S>... fs) {
        BinaryPredicate<F, S> result = this;
        for (BinaryPredicate<? super F, ? super S> f: fs)
            result = new And<F, S>(result, f);
        return result;
    }

    /**
     * Builds the same left fold as and(), so p.or(q, r) ends as one Or holding [p, q, r].
     */
    public BinaryPredicate<F, S> or(BinaryPredicate<? super F, ? super S>... fs) {
        BinaryPredicate<F, S> result = this;
        for (BinaryPredicate<? super F, ? super S> f: fs)
            result = new Or<F, S>(result, f);
        return result;
    }

    public static class True<T, U> extends BinaryPredicate<T, U> {

        @Override
        public boolean evaluate(T t, U u) {
            return true;
        }

    }

    public static class False<T, U> extends BinaryPredicate<T, U> {

        @Override
        public boolean evaluate(T t, U u) {
            return false;
        }
    }

    public static class And<T, U> extends BinaryPredicate<T, U> {

        private final List<BinaryPredicate<? super T, ? super U>> predicates = Lists.newList();

        public And(BinaryPredicate<? super T, ? super U> base1, BinaryPredicate<? super T, ? super U> base2) {
            add(base1);
            add(base2);
        }

        @Override
        public boolean evaluate(T t, U u) {
            // Returns false at the first failing predicate, so the later ones, and any side
            // effects they have, are skipped.
            for (BinaryPredicate<? super T, ? super U> f: predicates)
                if (!f.evaluate(t, u))
                    return false;
            return true;
        }

        private void add(BinaryPredicate<? super T, ? super U> f) {
            // Only an And operand is unpacked; its elements are copied when this And is built, so
            // later changes to it are not seen.
            if (f instanceof And)
                predicates.addAll(((And<T, U>) f).predicates);
            else
                predicates.add(f);
        }

    }

    public static class Or<T, U> extends BinaryPredicate<T, U> {

        private final List<BinaryPredicate<? super T, ? super U>> predicates = Lists.newList();

        public Or(BinaryPredicate<? super T, ? super U> base1, BinaryPredicate<? super T, ? super U> base2) {
            add(base1);
            add(base2);
        }

        @Override
        public boolean evaluate(T t, U u) {
            // Returns true at the first predicate that holds; the ones after it are not evaluated.
            for (BinaryPredicate<? super T, ? super U> f: predicates)
                if (f.evaluate(t, u))
                    return true;
            return false;
        }

        private void add(BinaryPredicate<? super T, ? super U> f) {
            // Only an Or operand is flattened; an And inside an Or stays a single element.
            if (f instanceof Or)
                predicates.addAll(((Or<T, U>) f).predicates);
            else
                predicates.add(f);
        }

    }

    public static class Not<T, U> extends BinaryPredicate<T, U> {

        private final BinaryPredicate<? super T, ? super U> base;

        public Not(BinaryPredicate<? super T, ? super U> predicate) {
            this.base = predicate;
        }

        @Override
        public boolean evaluate(T t, U u) {
            return !base.evaluate(t, u);
        }

    }

}
