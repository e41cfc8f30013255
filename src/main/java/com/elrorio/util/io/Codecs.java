/*
 * Holds one shared, synchronized map from class to codec; registering a class again replaces its
 * earlier codec.
 */
package com.elrorio.util.io;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Codecs {

    private static final Map<Class, DataCodec> CODECS = Collections.synchronizedMap(new HashMap<Class, DataCodec>());

    private Codecs() {
    }

    public static void register(Class type, DataCodec codec) {
        CODECS.put(type, codec);
    }
}
