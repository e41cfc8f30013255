package com.elrorio.inet.mft.subsystems.docviewer;

import java.io.File;

/** A document's file in one MIME type, as the viewer shows it. */
public class Resource {
    public final String mimeType;
    public final File file;

    public Resource(String mimeType, File file) {
        this.mimeType = mimeType;
        this.file = file;
    }
}
