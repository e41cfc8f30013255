package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

/** Returns the last index of a substring, optionally searching back from an index. */
public class LastIndexOfFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        String value = stringOf(arguments[0]);
        String part = stringOf(arguments[1]);
        return arguments.length > 2 ? value.lastIndexOf(part, intOf(arguments[2])) : value.lastIndexOf(part);
    }
}
