/*
 * Looks up the user's groups through the function context and reports whether any of them equals
 * the group name exactly, with case counted.
 */
package com.elrorio.inet.mft.functions;

import com.elrorio.inet.mft.Function;

/** Tells whether a user belongs to a group. */
public class IsUserMemberOfGroup extends Function {

    @Override
    public Object evaluate(FunctionContext context, Object... arguments) throws Exception {
        String[] groups = context.getUserGroups(stringOf(arguments[0]));
        String group = stringOf(arguments[1]);
        // A null group list means the user belongs to no group, so the result is FALSE.
        if (groups != null)
            for (String name : groups)
                if (name.equals(group))
                    return Boolean.TRUE;
        return Boolean.FALSE;
    }
}
