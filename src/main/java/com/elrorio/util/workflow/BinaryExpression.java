/*
 * Evaluates a binary operator over two sub-expressions against an ExpressionContext and returns a
 * Boolean. AND and OR coerce each side to a truth value and short-circuit. The other operators
 * evaluate both sides and compare them numerically when either side is a Number, otherwise as
 * same-class Comparables or as strings.
 */
package com.elrorio.util.workflow;

import com.elrorio.util.functor.UnaryFunction;

import java.math.BigDecimal;

/** Applies a logical or comparison operator to two expressions; yields a Boolean. */
public class BinaryExpression extends UnaryFunction<ExpressionContext, Object> {

    public enum Operator {
        AND, OR, EQUALS, NOT_EQUALS, LESS, LESS_OR_EQUAL, GREATER, GREATER_OR_EQUAL
    }

    private final Operator operator;
    private final UnaryFunction<ExpressionContext, Object> left;
    private final UnaryFunction<ExpressionContext, Object> right;

    public BinaryExpression(Operator operator, UnaryFunction<ExpressionContext, Object> left, UnaryFunction<ExpressionContext, Object> right) {
        this.operator = operator;
        this.left = left;
        this.right = right;
    }

    @Override
    public Object evaluate(ExpressionContext context) {
        switch (operator) {
            case AND:
                // The right side is evaluated only when the left does not decide the result; AND
                // with a false left never evaluates the right.
                return truthOf(left.evaluate(context)) && truthOf(right.evaluate(context));
            case OR:
                return truthOf(left.evaluate(context)) || truthOf(right.evaluate(context));
            default:
                break;
        }
        Object a = left.evaluate(context);
        Object b = right.evaluate(context);
        switch (operator) {
            case EQUALS:
                return equal(a, b);
            case NOT_EQUALS:
                return !equal(a, b);
            case LESS:
                return compare(a, b) < 0;
            case LESS_OR_EQUAL:
                return compare(a, b) <= 0;
            case GREATER:
                return compare(a, b) > 0;
            default:
                // Only GREATER_OR_EQUAL reaches here, because AND and OR returned above.
                return compare(a, b) >= 0;
        }
    }

    private static boolean truthOf(Object value) {
        // A non-Boolean value counts as true only when its text is true in any letter case. Null
        // becomes the text null and so counts as false.
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    private static boolean equal(Object a, Object b) {
        // Null equals only null.
        if (a == null || b == null)
            return a == b;
        // When either side is a Number, both are parsed as decimals. So 5 and "5.0" are equal,
        // because compareTo ignores scale.
        BigDecimal x = numberOf(a, b);
        BigDecimal y = numberOf(b, a);
        if (x != null && y != null)
            return x.compareTo(y) == 0;
        return a.toString().equals(b.toString());
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        BigDecimal x = numberOf(a, b);
        BigDecimal y = numberOf(b, a);
        if (x != null && y != null)
            return x.compareTo(y);
        if (a instanceof Comparable && b != null && a.getClass() == b.getClass())
            return ((Comparable) a).compareTo(b);
        // Without a numeric reading, text order decides, so "10" sorts before "9". With a Number
        // on either side, "10" against 9 is compared as 10 > 9.
        return a.toString().compareTo(b.toString());
    }

    private static BigDecimal numberOf(Object value, Object other) {
        // Returns null when neither operand is a Number, or when the value's trimmed text does not
        // parse, which sends the caller to its non-numeric path.
        if (!(value instanceof Number) && !(other instanceof Number))
            return null;
        try {
            return new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
