package com.elrorio.inet.mft.transport.web.common;

import javax.servlet.http.HttpServletResponse;

/** The response a web message renders its view to. */
public class ResponseContext {
    private final HttpServletResponse response;

    public ResponseContext(HttpServletResponse response) {
        this.response = response;
    }

    public HttpServletResponse getResponse() {
        return response;
    }
}
