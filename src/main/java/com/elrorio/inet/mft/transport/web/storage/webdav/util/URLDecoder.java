package com.elrorio.inet.mft.transport.web.storage.webdav.util;

import java.io.UnsupportedEncodingException;

/** Decodes the percent-encoded UTF-8 bytes of a URL path; a '+' stays a '+'. */
public class URLDecoder {

    public String decode(String path) throws UnsupportedEncodingException {
        return java.net.URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
    }
}
