/*
 * Converts the first argument to a string and upper-cases it by the rules of the default locale.
 */
package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

/** Returns a string in upper case. */
public class ToUpperCaseFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        return stringOf(arguments[0]).toUpperCase();
    }
}
