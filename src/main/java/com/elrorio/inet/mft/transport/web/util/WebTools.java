package com.elrorio.inet.mft.transport.web.util;

import com.elrorio.inet.Session;
import com.elrorio.inet.SessionAttributes;
import com.elrorio.inet.mft.transport.web.storage.webdav.util.URLEncoder;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import java.io.File;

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
