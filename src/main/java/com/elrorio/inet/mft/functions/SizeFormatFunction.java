package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;
import com.elrorio.util.ByteSizes;

/** Formats a size in bytes for reading. */
public class SizeFormatFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        return ByteSizes.format(longOf(arguments[0]));
    }
}
