/*
 * Accepts a class only when it is Action or a subtype of it, tested with isAssignableFrom on the
 * cached actionType.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.inet.mft.workflow.Action;
import com.elrorio.util.ClassFilter;

public class ActionClassFilter implements ClassFilter {
    private static final Class actionType = Action.class;

    public boolean accept(Class clazz) {
        return actionType.isAssignableFrom(clazz);
    }
}
