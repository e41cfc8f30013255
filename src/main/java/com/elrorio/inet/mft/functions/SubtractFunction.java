package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

/** Subtracts the second number from the first. */
public class SubtractFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        return decimalOf(arguments[0]).subtract(decimalOf(arguments[1]));
    }
}
