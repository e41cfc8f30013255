package com.elrorio.inet.mft.subsystems.webtheme;

import java.net.URI;
import java.net.URISyntaxException;

/** Builds the web address of a web theme, relative to the domain's web server. */
public final class WebThemeUri {

    private WebThemeUri() {
    }

    public static URI of(String domainName, String themeName) throws URISyntaxException {
        return new URI(null, null, domainName + '/' + themeName, null);
    }
}
