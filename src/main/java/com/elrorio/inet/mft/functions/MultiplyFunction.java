/*
 * Converts the first two arguments with the base class's decimalOf and returns their product,
 * leaving any further arguments unread.
 */
package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

/** Multiplies two numbers. */
public class MultiplyFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        return decimalOf(arguments[0]).multiply(decimalOf(arguments[1]));
    }
}
