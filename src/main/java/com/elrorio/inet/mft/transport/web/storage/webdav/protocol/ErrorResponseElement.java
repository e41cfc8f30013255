/*
 * Builds the DAV:error XML body, with the message escaped as character data, that
 * DavResponseWriter writes after the XML declaration.
 */
package com.elrorio.inet.mft.transport.web.storage.webdav.protocol;

/** A WebDAV error body that says what went wrong. */
public class ErrorResponseElement {
    private final String message;

    public ErrorResponseElement(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // String.valueOf turns a null message into "null" rather than failing.
        return "<D:error xmlns:D=\"DAV:\"><D:responsedescription>" + DavResponseWriter.escape(String.valueOf(message))
                + "</D:responsedescription></D:error>\n";
    }
}
