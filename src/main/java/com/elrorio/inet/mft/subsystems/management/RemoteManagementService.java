/*
 * Turns ManagementService calls into HTTP requests through a dynamic proxy whose handler is this
 * class. Calls to Object's methods are answered locally, and so are calls matching a public method
 * declared here: open, close, isOpen and the configuration pair. Every other call becomes a POST
 * to ManagerProtocol.PATH plus the method name. The configuration field holds the host, port,
 * timeout and login. The session field holds the login cookie that open sets, close clears, and
 * send attaches to each request.
 */
package com.elrorio.inet.mft.subsystems.management;

import com.elrorio.inet.mft.management.common.ManagerConfiguration;
import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerCodeException;
import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerException;
import com.elrorio.inet.mft.subsystems.management.protocol.messages.ErrorCode;
import com.elrorio.util.IoUtils;
import com.elrorio.inet.mft.subsystems.management.web.rest.ManagerProtocol;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * The client side of the {@link ManagerProtocol}: a {@link ManagementService} that logs in to the server its configuration names
 * and has each call run there on the management service of that login.
 */
public class RemoteManagementService implements InvocationHandler {

    /**
     * POST to this path logs in and DELETE logs out.
     */
    private static final String LOGIN = "/management/login";
    private static final String UTF_8 = "UTF-8";

    private volatile ManagerConfiguration configuration;
    /**
     * Holds "name=value" of the last cookie the login answer set, or null when no session exists.
     */
    private volatile String session;

    public static ManagementService create() {
        return (ManagementService) Proxy.newProxyInstance(ManagementService.class.getClassLoader(),
                new Class<?>[]{ManagementService.class}, new RemoteManagementService());
    }

    public Object invoke(Object proxy, Method method, Object[] arguments) throws Throwable {
        // equals compares the proxy by identity. hashCode and toString run on this handler.
        if (method.getDeclaringClass() == Object.class)
            return method.getName().equals("equals") ? proxy == arguments[0] : method.invoke(this, arguments);
        Method own;
        try {
            // Only public methods match here, so the private helpers are never reached through the
            // proxy.
            own = RemoteManagementService.class.getMethod(method.getName(), method.getParameterTypes());
        } catch (NoSuchMethodException e) {
            // A method without arguments gets null from the proxy, which is replaced by an empty
            // array so the body is [].
            return call(method, arguments == null ? new Object[0] : arguments);
        }
        try {
            return own.invoke(this, arguments);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so callers see the ManagerException itself.
            throw e.getCause();
        }
    }

    public void open() throws ManagerException {
        // Logs out any earlier session before logging in again.
        close();
        try {
            HttpURLConnection connection = send("POST", LOGIN, "application/x-www-form-urlencoded",
                    "name=" + URLEncoder.encode(configuration.getLogin(), UTF_8) + "&password=" + URLEncoder.encode(configuration.getPassword(), UTF_8));
            if (connection.getResponseCode() >= 300)
                throw error(connection);
            // Each cookie in each Set-Cookie header overwrites the session, so the last one wins.
            // With no such header the session stays null and isOpen stays false.
            List<String> cookies = connection.getHeaderFields().get("Set-Cookie");
            if (cookies != null)
                for (String header : cookies)
                    for (HttpCookie cookie : HttpCookie.parse(header))
                        session = cookie.getName() + '=' + cookie.getValue();
            connection.disconnect();
        } catch (IOException e) {
            throw new ManagerException(e);
        }
    }

    public void close() {
        if (session == null)
            return;
        try {
            // Reading the response code is what actually sends the DELETE. A failure is ignored
            // because the session is dropped regardless.
            send("DELETE", LOGIN, null, null).getResponseCode();
        } catch (IOException ignore) {
        }
        session = null;
    }

    public boolean isOpen() {
        return session != null;
    }

    public ManagerConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(ManagerConfiguration configuration) {
        this.configuration = configuration;
    }

    private Object call(Method method, Object[] arguments) throws ManagerException {
        ObjectMapper mapper = ManagerProtocol.MAPPER;
        try {
            // For example getDomain("a") posts ["a"] to ManagerProtocol.PATH followed by
            // "getDomain".
            HttpURLConnection connection = send("POST", ManagerProtocol.PATH + method.getName(), "application/json",
                    mapper.writeValueAsString(arguments));
            int status = connection.getResponseCode();
            if (status >= 300)
                throw error(connection);
            // A 204 answer, as for void methods, returns null without reading a body.
            if (status == HttpURLConnection.HTTP_NO_CONTENT)
                return null;
            return mapper.readValue(read(connection.getInputStream()), mapper.constructType(method.getGenericReturnType()));
        } catch (IOException e) {
            throw new ManagerException(e);
        }
    }

    private HttpURLConnection send(String method, String path, String type, String content) throws IOException {
        // Always plain http. The configuration's timeout, cast to int milliseconds, bounds both
        // connecting and reading.
        HttpURLConnection connection = (HttpURLConnection) new URL("http", configuration.getHost(), configuration.getPort(), path).openConnection();
        connection.setConnectTimeout((int) configuration.getTimeout());
        connection.setReadTimeout((int) configuration.getTimeout());
        connection.setRequestMethod(method);
        if (session != null)
            connection.setRequestProperty("Cookie", session);
        // Only requests with a body send a Content-Type; the logout request has neither.
        if (content != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            OutputStream output = connection.getOutputStream();
            try {
                output.write(content.getBytes(UTF_8));
            } finally {
                output.close();
            }
        }
        return connection;
    }

    /** The management error the answer's body names: with its code when it is one of {@link ErrorCode}. */
    private static ManagerException error(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        InputStream input = connection.getErrorStream();
        JsonNode body;
        try {
            // An unreadable or empty error body falls through to a message made from the HTTP
            // status alone.
            body = input == null ? null : ManagerProtocol.MAPPER.readTree(read(input));
        } catch (IOException e) {
            body = null;
        }
        if (body == null || !body.isObject())
            return new ManagerException(String.valueOf(status));
        String code = body.path("code").getTextValue();
        String message = body.path("message").getTextValue();
        String details = body.path("details").getTextValue();
        // Matches the body's code against the ErrorCode constant names. An unknown or missing code
        // gives a plain ManagerException with the message, or the code when there is no message.
        for (ErrorCode errorCode : ErrorCode.values())
            if (errorCode.name().equals(code))
                return new ManagerCodeException(errorCode, message, details);
        return new ManagerException(message != null ? message : code);
    }

    private static String read(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            IoUtils.copy(input, bytes);
        } finally {
            input.close();
        }
        // Decodes the body as UTF-8, the same charset send uses for request bodies.
        return bytes.toString(UTF_8);
    }
}
