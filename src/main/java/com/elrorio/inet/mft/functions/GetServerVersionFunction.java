/*
 * Returns the server version string supplied by the function context, ignoring all arguments.
 */
package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

/** Returns the server version. */
public class GetServerVersionFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        return context.getServerVersion();
    }
}
