package com.elrorio.inet.mft;

import java.net.URI;

/** Asks for the address of the server's web service, secure (HTTPS) or not. */
public class WebServiceAddressQuery {

    private final boolean secure;
    private URI uri;

    public WebServiceAddressQuery(boolean secure) {
        this.secure = secure;
    }

    public boolean isSecure() {
        return secure;
    }

    public URI getUri() {
        return uri;
    }

    public void setUri(URI uri) {
        this.uri = uri;
    }
}
