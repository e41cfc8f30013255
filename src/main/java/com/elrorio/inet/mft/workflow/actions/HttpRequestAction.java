/*
 * Sends one HTTP request built from the settings and checks the answer's status. execute
 * normalises the URL and method, rejects a body on GET or HEAD, writes any body as UTF-8, and
 * fails with an IOException on status 400 or above. Otherwise it copies the answer into the
 * destination file when one is set and records a result message. The connection is disconnected on
 * every path, including failures.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;
import com.elrorio.util.TextUtil;
import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;
import com.elrorio.util.reflection.types.PathField;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

/** Workflow action: sends an HTTP request with a method and an optional body, and writes the answer to a file. */
public class HttpRequestAction extends AbstractAction {

    private String url;

    private String method = "GET";

    private String body;

    private String contentType;

    private String destination;

    public HttpRequestAction() {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    @Override
    public String getDescription() {
        return "Sends an HTTP request and writes the answer to a file; an answer with status 400 or above fails.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(
                new PropertyDescriptor("url", new FieldType(), true, false),
                new PropertyDescriptor("method", new FieldType(), false, false),
                new PropertyDescriptor("body", new FieldType(), false, false),
                new PropertyDescriptor("contentType", new FieldType(), false, false),
                new PropertyDescriptor("destination", new PathField(), false, false));
    }

    @Override
    protected void execute() throws Exception {
        String address = required(url, "url").trim();
        // A blank method falls back to GET; other methods are trimmed and upper-cased, so " post"
        // becomes POST.
        String verb = TextUtil.hasText(method) ? method.trim().toUpperCase(Locale.ROOT) : "GET";
        // An empty body counts as no body, so it neither sets a default content type nor opens an
        // output stream.
        boolean sendsBody = body != null && !body.isEmpty();
        if (sendsBody && ("GET".equals(verb) || "HEAD".equals(verb))) {
            throw new IllegalArgumentException(getName() + ": a " + verb + " request takes no body");
        }
        // Non-HTTP schemes such as file: open a connection of another type and are rejected below,
        // before anything is sent.
        URLConnection opened = new URL(address).openConnection();
        if (!(opened instanceof HttpURLConnection)) {
            throw new IllegalArgumentException(getName() + ": not an HTTP URL: " + address);
        }
        HttpURLConnection connection = (HttpURLConnection) opened;
        try {
            connection.setRequestMethod(verb);
            if (TextUtil.hasText(contentType)) {
                connection.setRequestProperty("Content-Type", contentType.trim());
            } else if (sendsBody) {
                connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            }
            if (sendsBody) {
                // Must be set before getOutputStream, which otherwise throws.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Reading the status completes the request; for a 404 the next lines throw with "404"
            // and the server's reason text, when it gives one.
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException(verb + " " + address + " answered HTTP " + status
                        + (connection.getResponseMessage() != null ? " " + connection.getResponseMessage() : ""));
            }
            String written = "";
            try (InputStream in = connection.getInputStream()) {
                if (TextUtil.hasText(destination)) {
                    // Made absolute so getParentFile is not null for a bare name like out.json;
                    // missing parent directories are created, and an existing file is replaced.
                    File target = new File(destination).getAbsoluteFile();
                    Files.createDirectories(target.getParentFile().toPath());
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    written = ", answer written to " + target.getPath();
                }
            }
            resultMessage = verb + " " + address + " answered HTTP " + status + written + ".";
        } finally {
            connection.disconnect();
        }
    }
}
