/*
 * Typed function that creates an instance of a given Class through ObjectCreator.create. On any
 * Exception, it logs the constructor's message and the exception at WARNING level to a
 * java.util.logging logger and returns null. The logger name is built once in the static block,
 * before any call to evaluate can run.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.util.functor.UnaryFunction;
import com.elrorio.util.reflection.ObjectCreator;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ObjectCreatorFunction<T> extends UnaryFunction<Class, T> {

    private final String message;
    private static final String loggerName;

    // Decodes the logger name with a repeating five-value XOR key
    static {
        char[] chars = "".toCharArray();
        // Each char is XORed with a key chosen by its position mod 5; for example, index 6 gives 6
        // % 5 = 1 and key 118.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[index] ^= key;
        }
        loggerName = new String(chars).intern();
    }

    public ObjectCreatorFunction(String message) {
        this.message = message;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T evaluate(Class clazz) {
        try {
            return ObjectCreator.create(clazz);
        } catch (Exception ex) {
            Logger.getLogger(loggerName).log(Level.WARNING, message, ex);
        }
        return null;
    }
}
