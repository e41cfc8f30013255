/*
 * Stand-in for an OpenID provider, which cannot be had here: an HTTP server on 127.0.0.1 that takes a posted
 * sign-in form (openid.identity, password, openid.return_to) and redirects to the return address with
 * openid.mode=id_res and the identity for a user it keeps with that password, else with openid.mode=cancel.
 * Run its main with a port and user=password pairs, or start it from code.
 */
package com.elrorio.openid;

import com.elrorio.inet.mft.transport.web.util.WebTools;
import com.elrorio.util.IoUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Vouches for the users it keeps in memory. */
public final class OpenIdProviderStandIn implements HttpHandler, Closeable {

    private final HttpServer server;
    private final Map<String, String> users = new ConcurrentHashMap<String, String>();

    /** Starts the stand-in on 127.0.0.1 and a port, 0 for any free one, with the users given as login and password. */
    public OpenIdProviderStandIn(int port, Map<String, String> users) throws IOException {
        this.users.putAll(users);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/openid", this);
        server.start();
    }

    /** The sign-in address to give the OpenID service as signInUrl. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/openid";
    }

    public void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        IoUtils.copy(exchange.getRequestBody(), body);
        Map<String, String> form = WebTools.decodeForm(body.toString("UTF-8"));
        String login = form.get("openid.identity");
        String password = form.get("password");
        String returnTo = form.containsKey("openid.return_to") ? form.get("openid.return_to") : "";
        String known = login == null ? null : users.get(login);
        String answer = known != null && known.equals(password)
                ? "openid.mode=id_res&openid.identity=" + URLEncoder.encode(login, "UTF-8")
                : "openid.mode=cancel";
        exchange.getResponseHeaders().set("Location", returnTo + (returnTo.indexOf('?') < 0 ? '?' : '&') + answer);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    public void close() {
        server.stop(0);
    }

    /** Runs the stand-in on the port given, with user=password pairs, until the process ends. */
    public static void main(String[] args) throws Exception {
        Map<String, String> users = new HashMap<String, String>();
        for (int i = 1; i < args.length; i++) {
            String[] user = args[i].split("=", 2);
            users.put(user[0], user[1]);
        }
        OpenIdProviderStandIn standIn = new OpenIdProviderStandIn(Integer.parseInt(args[0]), users);
        System.out.println("OpenID provider stand-in at " + standIn.getUrl());
        Thread.currentThread().join();
    }
}
