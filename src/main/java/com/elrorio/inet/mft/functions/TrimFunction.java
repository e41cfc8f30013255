package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

/** Returns a string without leading and trailing white space. */
public class TrimFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        return stringOf(arguments[0]).trim();
    }
}
