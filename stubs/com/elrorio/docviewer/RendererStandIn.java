/*
 * Stand-in for the office document renderer, which these machines lack: an HTTP server on 127.0.0.1
 * that takes a posted document (?name=...&type=...) and answers a one-page PDF, or an HTML page,
 * that only names the document. It converts nothing.
 */
package com.elrorio.docviewer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Answers a page naming each posted document. */
public class RendererStandIn implements HttpHandler, Closeable {

    private final HttpServer server;

    public RendererStandIn() throws IOException {
        this(0);
    }

    /** Starts the stand-in on 127.0.0.1 and a port, 0 for any free one. */
    public RendererStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/convert", this);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/convert";
    }

    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        InputStream input = exchange.getRequestBody();
        // The posted document is read to its end and dropped, so the answer depends only on the
        // name and type in the query, where a real renderer converts the content.
        while (input.read(new byte[8192]) > 0) {
        }
        String name = String.valueOf(query.get("name"));
        boolean pdf = "application/pdf".equals(query.get("type"));
        byte[] body = pdf ? pdf("Document: " + name) : ("<html><body><h1>" + name.replace("&", "&amp;").replace("<", "&lt;")
                + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", pdf ? "application/pdf" : "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream output = exchange.getResponseBody();
        output.write(body);
        output.close();
    }

    static byte[] pdf(String text) {
        String escaped = text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String content = "BT /F1 14 Tf 72 720 Td (" + escaped + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    public void close() {
        server.stop(0);
    }

    /** Runs the stand-in on the port given until the process ends. */
    public static void main(String[] args) throws Exception {
        RendererStandIn standIn = new RendererStandIn(Integer.parseInt(args[0]));
        System.out.println("Renderer stand-in at " + standIn.getUrl());
        Thread.currentThread().join();
    }
}
