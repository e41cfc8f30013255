package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

/** Replaces the first match of a regular expression in a string. */
public class ReplaceFirstFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        return stringOf(arguments[0]).replaceFirst(stringOf(arguments[1]), stringOf(arguments[2]));
    }
}
