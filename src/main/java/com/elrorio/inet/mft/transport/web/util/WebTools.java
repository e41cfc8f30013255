package com.elrorio.inet.mft.transport.web.util;

import javax.servlet.ServletContext;
import java.io.File;
import java.nio.charset.StandardCharsets;

/** Helpers for the web transport. */
public final class WebTools {

    private static final String HEX = "0123456789ABCDEF";

    private WebTools() {
    }

    /** The path with every character but unreserved ones and '/' percent-encoded as UTF-8. */
    public static String encodeUri(String path) {
        StringBuilder sb = new StringBuilder();
        for (byte b : path.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || "-._~/".indexOf(c) != -1) {
                sb.append(c);
            } else {
                sb.append('%').append(HEX.charAt(c >> 4)).append(HEX.charAt(c & 0xf));
            }
        }
        return sb.toString();
    }

    /** The container's temporary directory for the web application, else the JVM's. */
    public static File getTempDirectory(ServletContext context) {
        Object directory = context.getAttribute(ServletContext.TEMPDIR);
        return directory instanceof File ? (File) directory : new File(System.getProperty("java.io.tmpdir"));
    }
}
