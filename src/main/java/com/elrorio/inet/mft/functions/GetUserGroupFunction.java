package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

/** Returns the first group of a user, or null when the user has none. */
public class GetUserGroupFunction extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        String[] groups = context.getUserGroups(stringOf(arguments[0]));
        return groups == null || groups.length == 0 ? null : groups[0];
    }
}
