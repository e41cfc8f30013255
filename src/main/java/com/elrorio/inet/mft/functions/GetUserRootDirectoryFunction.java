package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

/** Returns the root directory of a user as configured. */
public class GetUserRootDirectoryFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        return context.getUserRootDirectory(stringOf(arguments[0]), false);
    }
}
