package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

/** Returns the length of a string. */
public class LengthFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        return stringOf(arguments[0]).length();
    }
}
