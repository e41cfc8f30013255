package com.elrorio.inet.mft.transport.web.storage.webdav.protocol;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletResponse;

/** Answers a WebDAV status with an XML element as the body. */
public class DavResponseWriter {
    private final int status;

    public DavResponseWriter(int status) {
        this.status = status;
    }

    public void write(Object element, HttpServletResponse response) throws IOException {
        response.setStatus(status);
        response.setContentType("application/xml; charset=utf-8");
        response.getOutputStream().write(("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + element).getBytes(StandardCharsets.UTF_8));
    }

    /** The text as XML character data. */
    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
