package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

/** Returns the first index of a substring, optionally searching from an index. */
public class IndexOfFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        String value = stringOf(arguments[0]);
        String part = stringOf(arguments[1]);
        return arguments.length > 2 ? value.indexOf(part, intOf(arguments[2])) : value.indexOf(part);
    }
}
