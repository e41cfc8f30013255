/*
 * Joins all arguments in order into one string; a null argument appears as the text null, and no
 * arguments yield an empty string.
 */
package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

/** Joins its arguments into one string. */
public class ConcatFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        StringBuilder result = new StringBuilder();
        for (Object argument : arguments)
            result.append(argument);
        return result.toString();
    }
}
