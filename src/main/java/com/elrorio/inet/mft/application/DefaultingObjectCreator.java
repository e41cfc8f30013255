/*
 * Turns a Class into a new instance through ObjectCreator.create. When creation throws any
 * Exception, it passes the stored message and the exception to the ServerApplication's logError
 * and returns the fixed defaultValue instead.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.util.functor.UnaryFunction;
import com.elrorio.util.reflection.ObjectCreator;

class DefaultingObjectCreator extends UnaryFunction {
    final String errorMessage;
    final Object defaultValue;

    final ServerApplication application;

    DefaultingObjectCreator(ServerApplication application, String errorMessage, Object defaultValue) {
        this.application = application;
        this.errorMessage = errorMessage;
        this.defaultValue = defaultValue;
    }

    public Object evaluate(Class clazz) {
        try {
            return ObjectCreator.create(clazz);
        } catch (Exception ex) {
            application.logError(errorMessage, ex);
        }
        return defaultValue;
    }

    /**
     * The untyped entry point casts its argument to Class, so any other argument fails with
     * ClassCastException before creation is tried.
     */
    @Override
    public Object evaluate(Object value) {
        return evaluate((Class) value);
    }
}
