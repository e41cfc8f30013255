/*
 * Streams a document viewer's resource file to the response. It sets the resource's MIME type and
 * the file's length as the content length before sending.
 */
package com.elrorio.inet.mft.transport.web.servlet.view;

import com.elrorio.inet.mft.subsystems.docviewer.Resource;
import com.elrorio.inet.mft.transport.web.servlet.View;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.nio.file.Files;

/** Sends a viewer's resource: the document in the form the viewer shows, with its type. */
public class DocumentView extends View {
    private final Resource resource;

    public DocumentView(Resource resource) {
        this.resource = resource;
    }

    @Override
    public void render(HttpServletRequest request, HttpServletResponse response) {
        response.setContentType(resource.mimeType);
        // The headers are set before the copy writes any of the body, because the response is
        // committed once output flushes.
        response.setContentLength((int) resource.file.length());
        try {
            Files.copy(resource.file.toPath(), response.getOutputStream());
        } catch (IOException e) {
            // render declares no checked exceptions, so a failed copy is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
