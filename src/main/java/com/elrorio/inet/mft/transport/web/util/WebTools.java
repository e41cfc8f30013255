package com.elrorio.inet.mft.transport.web.util;

import com.elrorio.inet.Session;
import com.elrorio.inet.SessionAttributes;
import com.elrorio.inet.mft.transport.web.storage.webdav.util.URLEncoder;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** Helpers for the web transport. */
public final class WebTools {

    private WebTools() {
    }

    /** The path with every character but unreserved ones and '/' percent-encoded as UTF-8. */
    public static String encodeUri(String path) {
        URLEncoder encoder = new URLEncoder();
        encoder.addSafeCharacter('/');
        return encoder.encode(path);
    }

    /** The names and values of an application/x-www-form-urlencoded text, or of a URL's query; none when it is null. */
    public static Map<String, String> decodeForm(String encoded) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<String, String>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0)
                values.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return values;
    }

    /** Whether the request's web session carries a logged-in account. */
    public static boolean isAuthenticated(HttpServletRequest request) {
        HttpSession http = request.getSession(false);
        Object session = http == null ? null : http.getAttribute(Session.class.getName());
        return session instanceof Session && SessionAttributes.OPERATION_CONTEXT.get((Session) session) != null;
    }

    /** The container's temporary directory for the web application, else the JVM's. */
    public static File getTempDirectory(ServletContext context) {
        Object directory = context.getAttribute(ServletContext.TEMPDIR);
        return directory instanceof File ? (File) directory : new File(System.getProperty("java.io.tmpdir"));
    }
}
