package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

/** Returns the remainder of dividing the first number by the second. */
public class ModulusFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        return decimalOf(arguments[0]).remainder(decimalOf(arguments[1]));
    }
}
