/*
 * Zero-argument boolean conditions, with shared TRUE and FALSE instances. and() and or() fold each
 * extra condition onto this one from left to right. And and Or flatten a nested operand of their
 * own kind into one list, which is evaluated in order with short-circuiting.
 */
package com.elrorio.util.functor;

import com.elrorio.util.Lists;

import java.util.List;

public abstract class Predicate {

    public static final Predicate TRUE = new Predicate() {
        @Override
        public boolean evaluate() {
            return true;
        }
    };

    public static final Predicate FALSE = new Predicate() {
        @Override
        public boolean evaluate() {
            return false;
        }
    };

    public static Predicate not(Predicate p) {
        return new Not(p);
    }

    public abstract boolean evaluate();

    /**
     * Example: TRUE.and(p, q) builds And(TRUE, p), then And of that with q, which flattens to
     * [TRUE, p, q]. Called with no arguments, it returns this.
     */
    public Predicate and(Predicate... ps) {
        Predicate result = this;
        for (Predicate p: ps)
            result = new And(result, p);
        return result;
    }

    public Predicate or(Predicate... ps) {
        Predicate result = this;
        for (Predicate p: ps)
            result = new Or(result, p);
        return result;
    }

    public static class Not extends Predicate {

        private final Predicate base;

        public Not(Predicate predicate) {
            this.base = predicate;
        }

        @Override
        public boolean evaluate() {
            return !base.evaluate();
        }

    }

    public static class And extends Predicate {

        private final List<Predicate> predicates = Lists.newList();

        public And(Predicate base1, Predicate base2) {
            add(base1);
            add(base2);
        }

        @Override
        public boolean evaluate() {
            // Stops at the first false, so the conditions after it are never evaluated.
            for (Predicate base: predicates)
                if (!base.evaluate())
                    return false;
            return true;
        }

        private void add(Predicate predicate) {
            // Copies the elements of an And operand at construction, keeping the list one level
            // deep.
            if (predicate instanceof And)
                predicates.addAll(((And) predicate).predicates);
            else
                predicates.add(predicate);
        }

    }

    public static class Or extends Predicate {

        private final List<Predicate> predicates = Lists.newList();

        public Or(Predicate base1, Predicate base2) {
            add(base1);
            add(base2);
        }

        @Override
        public boolean evaluate() {
            // Stops at the first true; an And element counts as one entry here.
            for (Predicate base: predicates)
                if (base.evaluate())
                    return true;
            return false;
        }

        private void add(Predicate predicate) {
            // Only an Or operand is unpacked; any other predicate is kept as a single element.
            if (predicate instanceof Or)
                predicates.addAll(((Or) predicate).predicates);
            else
                predicates.add(predicate);
        }

    }

}
