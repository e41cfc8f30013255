/*
 * Turns a DocumentConversionRequest into a viewable file under the request's target directory and
 * sets that file as the request's resource. The file's name picks the path. Text types, and image
 * types that ImageIO can read, are copied unchanged. Anything else is posted to the configured
 * renderer, and the renderer's answer is stored instead. copy and pipe move the bytes on both
 * paths, and every stream opened here is closed in finally.
 */
package com.elrorio.inet.mft.subsystems.docviewer;

import com.elrorio.inet.mft.DocumentConversionRequest;
import com.elrorio.inet.mft.DocumentViewerConfiguration;
import com.elrorio.inet.mft.application.ServerApplication;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

import javax.imageio.ImageIO;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Base64;

/** Optional document viewer service: shows text and images as they are and has the configured renderer convert the rest. */
public class DocumentViewerService {

    private final ServerApplication application;

    public DocumentViewerService(ServerApplication application) {
        this.application = application;
    }

    /**
     * Throws ServiceException when no configuration exists or the viewer is disabled, and wraps
     * any IOException the same way; otherwise it returns true. Example: "notes.txt" guesses
     * "text/plain" and is copied. "report.docx", whose guessed type is null or neither text nor a
     * readable image, is rendered.
     */
    public boolean handleDocumentConversionRequest(DocumentConversionRequest request, EventRegistry source) throws ServiceException {
        DocumentViewerConfiguration configuration = application.getConfiguration(DocumentViewerConfiguration.class);
        if (configuration == null || !configuration.isEnabled())
            throw new ServiceException(request, new IOException("the document viewer is off"));
        String name = request.getFile().getName();
        String type = URLConnection.guessContentTypeFromName(name);
        try {
            // Creates the target directory and any missing parents before the file is written.
            request.getTargetDir().mkdirs();
            File target = new File(request.getTargetDir(), request.getName());
            // Reading starts at offset 0, so the whole file is used.
            InputStream input = request.getFile().openInputStream(0);
            try {
                if (type != null && (type.startsWith("text/") || ImageIO.getImageReadersByMIMEType(type).hasNext())) {
                    copy(input, target);
                    // A copied file carries the type guessed from its name, while a rendered file
                    // carries the request's own MIME type.
                    request.setResource(new Resource(type, target));
                } else {
                    request.setResource(new Resource(request.getMimeType(), render(configuration, input, name, request.getMimeType(), target)));
                }
            } finally {
                input.close();
            }
        } catch (IOException e) {
            throw new ServiceException(request, e);
        }
        return true;
    }

    private static File render(DocumentViewerConfiguration configuration, InputStream document, String name, String mimeType, File target)
            throws IOException {
        // The file name and the MIME type travel URL-encoded in the query, and the document itself
        // is the request body.
        URL url = new URL(configuration.getServiceUrl() + "?name=" + URLEncoder.encode(name, "UTF-8") + "&type=" + URLEncoder.encode(mimeType, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        // Basic authentication is added only when a user name is set; the header value is the
        // Base64 of "user:password" in UTF-8.
        if (configuration.getUsername() != null && !configuration.getUsername().isEmpty())
            connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                    (configuration.getUsername() + ':' + configuration.getPassword()).getBytes("UTF-8")));
        OutputStream output = connection.getOutputStream();
        try {
            pipe(document, output);
        } finally {
            output.close();
        }
        // Any answer but 200, such as 500, raises IOException before the target is written; the
        // caller wraps it in ServiceException.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            throw new IOException("the renderer answered " + connection.getResponseCode());
        InputStream answer = connection.getInputStream();
        try {
            copy(answer, target);
        } finally {
            answer.close();
        }
        return target;
    }

    /**
     * Creates the target or overwrites it.
     */
    private static void copy(InputStream input, File target) throws IOException {
        OutputStream output = new FileOutputStream(target);
        try {
            pipe(input, output);
        } finally {
            output.close();
        }
    }

    private static void pipe(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        // Moves 8192-byte chunks and stops as soon as read returns no bytes.
        for (int n; (n = input.read(buffer)) > 0; )
            output.write(buffer, 0, n);
    }
}
