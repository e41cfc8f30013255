package com.elrorio.inet.mft.subsystems.docviewer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Names the files the document viewer shows. */
public final class DocumentViewerFilenameFactory {

    private DocumentViewerFilenameFactory() {
    }

    /** A URL-safe name, without a dot, that only this physical file has. */
    public static String nameFor(File file) {
        return UUID.nameUUIDFromBytes(file.getAbsolutePath().getBytes(StandardCharsets.UTF_8)).toString();
    }
}
