/*
 * Stand-in for the Twitter REST service, which can't be reached here: an HTTP server on 127.0.0.1
 * that answers the calls twitter4j 4.0.7 makes for a status update (statuses/update.json) and a
 * direct message (direct_messages/events/new.json, after users/show.json for a screen name) with
 * minimal valid JSON, and keeps what it was sent.
 */
package com.elrorio.twitter;

import com.elrorio.inet.mft.transport.web.util.WebTools;
import com.elrorio.util.IoUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import twitter4j.JSONArray;
import twitter4j.JSONException;
import twitter4j.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class TwitterStandIn implements Closeable {

    private static final Logger LOG = Logger.getLogger(TwitterStandIn.class.getName());

    /** What the stand-in was sent: a status update (no recipient) or a direct message. */
    public static final class Message {

        public final String recipient;
        public final String text;

        Message(String recipient, String text) {
            this.recipient = recipient;
            this.text = text;
        }

        @Override
        public String toString() {
            return recipient == null ? "status: " + text : "to " + recipient + ": " + text;
        }
    }

    private static final String BASE_PATH = "/1.1/";

    private final HttpServer server;

    private final List<Message> received = new ArrayList<>();

    private final Map<String, Long> userIds = new HashMap<>();

    private long lastId;

    /** Starts the stand-in on 127.0.0.1 and a port, 0 for any free one. */
    public TwitterStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /** The REST base URL to give twitter4j. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    public synchronized List<Message> received() {
        return new ArrayList<>(received);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /**
     * Nothing checks the OAuth authorization the real Twitter service requires, so any credentials
     * given to twitter4j are accepted.
     */
    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        IoUtils.copy(exchange.getRequestBody(), request);
        String body = request.toString("UTF-8");
        int status = 200;
        JSONObject reply;
        try {
            if (path.equals(BASE_PATH + "statuses/update.json")) {
                reply = update(WebTools.decodeForm(body).get("status"));
            } else if (path.equals(BASE_PATH + "direct_messages/events/new.json")) {
                reply = directMessage(new JSONObject(body).getJSONObject("event").getJSONObject("message_create"));
            } else if (path.equals(BASE_PATH + "users/show.json")) {
                String name = WebTools.decodeForm(exchange.getRequestURI().getRawQuery()).get("screen_name");
                reply = new JSONObject().put("id", userId(name)).put("screen_name", name);
            } else {
                status = 404;
                reply = error("Sorry, that page does not exist.");
            }
        } catch (JSONException e) {
            status = 400;
            reply = error(e.getMessage());
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject update(String text) throws JSONException {
        received.add(new Message(null, text));
        LOG.info("status update: " + text);
        // Ids come from one counter starting at 1, shared by status updates and direct messages,
        // not the real service's tweet ids.
        return new JSONObject().put("id", ++lastId).put("text", text);
    }

    private synchronized JSONObject directMessage(JSONObject create) throws JSONException {
        String recipientId = create.getJSONObject("target").getString("recipient_id");
        String text = create.getJSONObject("message_data").getString("text");
        String recipient = recipientId;
        for (Map.Entry<String, Long> user : userIds.entrySet()) {
            if (String.valueOf(user.getValue()).equals(recipientId)) {
                recipient = user.getKey();
            }
        }
        received.add(new Message(recipient, text));
        LOG.info("direct message to " + recipient + ": " + text);
        // The sender is always id 1 whoever is signed in, where the real service names the
        // authenticated account.
        JSONObject event = new JSONObject()
                .put("type", "message_create")
                .put("id", String.valueOf(++lastId))
                .put("created_timestamp", String.valueOf(System.currentTimeMillis()))
                .put("message_create", new JSONObject()
                        .put("target", new JSONObject().put("recipient_id", recipientId))
                        .put("sender_id", "1")
                        .put("message_data", new JSONObject().put("text", text)));
        return new JSONObject().put("event", event);
    }

    private synchronized long userId(String screenName) {
        Long id = userIds.get(screenName);
        if (id == null) {
            // Any screen name gets an id the first time it is asked for, counting up from 1000,
            // where the real service refuses a name no account has.
            id = 1000L + userIds.size();
            userIds.put(screenName, id);
        }
        return id;
    }

    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("errors", new JSONArray().put(new JSONObject().put("code", 34).put("message", message)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the stand-in on the port given, or any free one, until the process ends. */
    public static void main(String[] args) throws Exception {
        TwitterStandIn standIn = new TwitterStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Twitter stand-in at " + standIn.baseUrl());
        Thread.currentThread().join();
    }
}
