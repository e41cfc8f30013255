package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

import java.util.Arrays;

/** Formats its remaining arguments with the format given first. */
public class FormatFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        return String.format(stringOf(arguments[0]), Arrays.copyOfRange(arguments, 1, arguments.length));
    }
}
