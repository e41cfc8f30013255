/*
 * Divides the first argument by the second, rounding to 16 significant digits under DECIMAL64, so
 * 1 divided by 3 gives 0.3333333333333333.
 */
package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

import java.math.MathContext;

/** Divides the first number by the second. */
public class DivideFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        return decimalOf(arguments[0]).divide(decimalOf(arguments[1]), MathContext.DECIMAL64);
    }
}
