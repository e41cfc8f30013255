package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

import java.io.File;

/** Returns the file name separator of the server. */
public class GetPathSeparatorFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        return File.separator;
    }
}
