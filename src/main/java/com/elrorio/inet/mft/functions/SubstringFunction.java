package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

/** Returns part of a string, from a start index and optionally to an end index. */
public class SubstringFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        String value = stringOf(arguments[0]);
        int begin = intOf(arguments[1]);
        return arguments.length > 2 ? value.substring(begin, intOf(arguments[2])) : value.substring(begin);
    }
}
