package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

import java.io.File;

/** Returns the size of a file in bytes. */
public class GetFileSizeFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        return new File(stringOf(arguments[0])).length();
    }
}
