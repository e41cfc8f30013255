package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

/** Returns the value of a global variable. */
public class GetGlobalVariableFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        return context.getGlobalVariable(stringOf(arguments[0]));
    }
}
