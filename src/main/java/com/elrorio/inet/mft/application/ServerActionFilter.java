/*
 * Accepts a class only when Action is assignable from it, the same test as ActionClassFilter but
 * without a cached field.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.inet.mft.workflow.Action;
import com.elrorio.util.ClassFilter;

class ServerActionFilter implements ClassFilter {
    public boolean accept(Class clazz) {
        return Action.class.isAssignableFrom(clazz);
    }
}
