package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

/** Returns a property of a user account. */
public class GetUserInfoFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        return context.getUserInfo(stringOf(arguments[0]), stringOf(arguments[1]));
    }
}
