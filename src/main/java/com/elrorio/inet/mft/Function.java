/*
 * Base for functions that are called by name. A subclass implements evaluate, and the static
 * helpers convert loosely typed arguments to strings, ints, longs or decimals.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.mft.functions.FunctionContext;

import java.math.BigDecimal;

/** A function that trigger expressions call by name. */
public abstract class Function {

    /**
     * Derives the name from the simple class name: a trailing Function suffix is removed and the
     * first letter is lowercased. So UpperCaseFunction becomes upperCase and Max becomes max.
     */
    public String getName() {
        String name = getClass().getSimpleName();
        String suffix = Function.class.getSimpleName();
        if (name.endsWith(suffix))
            name = name.substring(0, name.length() - suffix.length());
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    public abstract Object evaluate(FunctionContext context, Object... arguments) throws Exception;

    protected static String stringOf(Object value) {
        return value == null ? null : value.toString();
    }

    /**
     * Numbers are truncated by intValue, so 3.9 gives 3. Anything else is parsed from its trimmed
     * text, so " 42 " gives 42. A null value throws NullPointerException and non-numeric text
     * throws NumberFormatException.
     */
    protected static int intOf(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
    }

    protected static long longOf(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
    }

    /**
     * A BigDecimal comes back as is. Any other value, numbers included, goes through toString, so
     * the Double 0.1 becomes exactly 0.1.
     */
    protected static BigDecimal decimalOf(Object value) {
        return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString().trim());
    }
}
