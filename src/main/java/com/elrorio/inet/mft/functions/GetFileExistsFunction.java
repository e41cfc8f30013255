/*
 * Returns a Boolean telling whether the path in the first argument exists, as either a file or a
 * directory.
 */
package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

import java.io.File;

/** Tells whether a file exists. */
public class GetFileExistsFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        return new File(stringOf(arguments[0])).exists();
    }
}
