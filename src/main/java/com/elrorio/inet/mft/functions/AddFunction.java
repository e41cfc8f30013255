/*
 * Adds the first two arguments after converting each with decimalOf; further arguments are
 * ignored, and fewer than two throw ArrayIndexOutOfBoundsException.
 */
package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

/** Adds two numbers. */
public class AddFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        return decimalOf(arguments[0]).add(decimalOf(arguments[1]));
    }
}
