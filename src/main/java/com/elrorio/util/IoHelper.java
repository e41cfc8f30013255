package com.elrorio.util;

import java.io.Closeable;

/** Stream helpers, done by {@link IoUtils}. */
public final class IoHelper {

    private IoHelper() {
    }

    public static void closeQuietly(Closeable closeable) {
        IoUtils.closeQuietly(closeable);
    }
}
