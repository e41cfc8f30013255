package com.elrorio.inet.mft.subsystems.dropzone;

import java.net.URI;
import java.net.URISyntaxException;

/** Builds the web address of a drop zone, relative to the domain's web server. */
public final class DropZoneUris {

    private DropZoneUris() {
    }

    public static URI uriOf(String domainName, String zoneName) throws URISyntaxException {
        return new URI(null, null, domainName + '/' + zoneName, null);
    }
}
