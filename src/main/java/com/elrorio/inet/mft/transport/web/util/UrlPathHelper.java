package com.elrorio.inet.mft.transport.web.util;

import javax.servlet.http.HttpServletRequest;

/** The parts of a request's path below its servlet. */
public class UrlPathHelper {

    public String getPathInfo(HttpServletRequest request) {
        return request.getPathInfo();
    }

    /** The request's path after its context and servlet paths. */
    public String getPathWithinServletMapping(HttpServletRequest request) {
        String uri = request.getRequestURI();
        String mapping = request.getContextPath() + request.getServletPath();
        return uri.startsWith(mapping) ? uri.substring(mapping.length()) : "";
    }
}
