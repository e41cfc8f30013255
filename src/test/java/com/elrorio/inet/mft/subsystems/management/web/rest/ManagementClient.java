package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.util.IoUtils;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;

/**
 * A test's HTTP client of the management API: one session cookie, JSON in and out.
 */
class ManagementClient {

    final int port;
    private final CookieManager cookies = new CookieManager();
    int status;
    String body;
    byte[] bytes;

    ManagementClient(int port) {
        this.port = port;
    }

    int login(String name, String password) throws IOException {
        return send("POST", "/management/login", "application/x-www-form-urlencoded",
                "name=" + URLEncoder.encode(name, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"));
    }

    JsonNode get(String path) throws IOException {
        send("GET", path, null, null);
        return json();
    }

    int put(String path, String json) throws IOException {
        return send("PUT", path, "application/json", json);
    }

    int post(String path, String json) throws IOException {
        return send("POST", path, "application/json", json);
    }

    int delete(String path) throws IOException {
        return send("DELETE", path, null, null);
    }

    JsonNode json() throws IOException {
        return body.isEmpty() ? null : new ObjectMapper().readTree(body);
    }

    int send(String method, String path, String type, String content) throws IOException {
        return sendBytes(method, path, type, content == null ? null : content.getBytes("UTF-8"));
    }

    /** Posts a file as the multipart field "file", with further form fields as name, value pairs. */
    int upload(String path, byte[] file, String... fields) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"f\"\r\nContent-Type: application/octet-stream\r\n\r\n".getBytes("UTF-8"));
        body.write(file);
        for (int i = 0; i < fields.length; i += 2)
            body.write(("\r\n--b0\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1]).getBytes("UTF-8"));
        body.write("\r\n--b0--\r\n".getBytes("UTF-8"));
        return sendBytes("POST", path, "multipart/form-data; boundary=b0", body.toByteArray());
    }

    int sendBytes(String method, String path, String type, byte[] content) throws IOException {
        URI uri = URI.create("http://127.0.0.1:" + port + path);
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setRequestMethod(method);
        StringBuilder cookie = new StringBuilder();
        for (HttpCookie c : cookies.getCookieStore().get(uri))
            cookie.append(c.getName()).append('=').append(c.getValue()).append(';');
        if (cookie.length() > 0)
            connection.setRequestProperty("Cookie", cookie.toString());
        if (content != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            OutputStream output = connection.getOutputStream();
            output.write(content);
            output.close();
        }
        status = connection.getResponseCode();
        cookies.put(uri, connection.getHeaderFields());
        InputStream input = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (input != null) {
            IoUtils.copy(input, bytes);
            input.close();
        }
        this.bytes = bytes.toByteArray();
        body = bytes.toString("UTF-8");
        return status;
    }
}
