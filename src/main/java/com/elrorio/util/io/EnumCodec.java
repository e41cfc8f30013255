/*
 * Writes an enum constant as two length-prefixed UTF-8 strings, its declaring class name and then
 * its constant name. Reading loads that class and looks the constant up by name. getDeclaringClass
 * keeps constants that have their own bodies recorded under their enum type.
 */
package com.elrorio.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EnumCodec implements DataCodec<Enum> {

    private static final String CHARSET = "UTF-8";

    public EnumCodec() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public Enum read(InputStream input) throws IOException {
        String className = StringStreams.read(CHARSET, input);
        String constantName = StringStreams.read(CHARSET, input);
        // An unknown constant name makes Enum.valueOf throw IllegalArgumentException rather than
        // IOException.
        return Enum.valueOf(loadClass(className), constantName);
    }

    @Override
    public void write(Enum value, OutputStream output) throws IOException {
        StringStreams.write(value.getDeclaringClass().getName(), CHARSET, output);
        StringStreams.write(value.name(), CHARSET, output);
    }

    private static Class loadClass(String name) throws IOException {
        // Tries the thread's context class loader first and falls back to this class's loader when
        // there is none or it cannot find the class; forName is told not to initialise the class.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader != null) {
            try {
                return Class.forName(name, false, loader);
            } catch (ClassNotFoundException e) {
            }
        }
        try {
            return Class.forName(name, false, EnumCodec.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IOException("Unknown enum class: " + name, e);
        }
    }
}
