/*
 * Carries a conversion job to its handler: the source file, its MIME type, a target directory and
 * a name. The handler answers by calling setResource on the same object, and the caller then reads
 * the result back from it.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.mft.subsystems.docviewer.Resource;
import com.elrorio.inet.vfs.VfsFile;

import java.io.File;

/** Asks for a document in a form the viewer shows; the handler sets the resource. */
public class DocumentConversionRequest {
    private final VfsFile file;
    private final String mimeType;
    private final File targetDir;
    private final String name;
    /**
     * The only mutable field; it stays null until a handler sets it, so a null after publishing
     * means no handler supplied a resource.
     */
    private Resource resource;

    /**
     * The four inputs are stored as given and are never checked or changed afterwards.
     */
    public DocumentConversionRequest(VfsFile file, String mimeType, File targetDir, String name) {
        this.file = file;
        this.mimeType = mimeType;
        this.targetDir = targetDir;
        this.name = name;
    }

    public VfsFile getFile() {
        return file;
    }

    public String getMimeType() {
        return mimeType;
    }

    public File getTargetDir() {
        return targetDir;
    }

    public String getName() {
        return name;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }
}
