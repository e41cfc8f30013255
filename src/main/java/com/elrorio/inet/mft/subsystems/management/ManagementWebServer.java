/*
 * Serves the management REST application from an embedded Jetty server with two connectors, the
 * web port first and the manager port second. A session-enabled servlet context hosts a Jersey
 * container, and the ManagementParameters and session counter are placed in its servlet context.
 * login authenticates an administrator and builds a LocalManagementService bound to both ends of
 * the request's connection. attach then stores that service and the administrator's name in the
 * HTTP session. When the administrators change, handleAdministratorsUpdatedEvent walks the counted
 * sessions and invalidates those whose administrator is no longer listed. start must run before
 * getPort, getManagerPort or any request.
 */
package com.elrorio.inet.mft.subsystems.management;

import com.elrorio.inet.mft.Administrator;
import com.elrorio.inet.mft.DlpRulesRequest;
import com.elrorio.inet.mft.ManagementWebServerConfiguration;
import com.elrorio.inet.mft.application.ServerApplication;
import com.elrorio.inet.mft.events.AdministratorsUpdatedEvent;
import com.elrorio.inet.mft.subsystems.management.web.ManagementServiceProvider;
import com.elrorio.inet.mft.subsystems.management.web.rest.ContextParameter;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestManagementApplication;
import com.elrorio.inet.mft.subsystems.management.web.rest.SessionCount;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;
import com.elrorio.util.net.TransportAddress;
import com.sun.jersey.spi.container.servlet.ServletContainer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import java.io.File;
import java.io.IOException;

/**
 * The management web server: the JSON management API in an embedded Jetty on the configured HTTP port, where each logged-in
 * administrator's session holds a {@link LocalManagementService} of its own.
 */
public class ManagementWebServer {

    /**
     * The session key for the administrator's name, which attach writes and
     * handleAdministratorsUpdatedEvent reads.
     */
    private static final String ADMINISTRATOR_ATTRIBUTE = Administrator.class.getName();

    private final ServerApplication application;
    private final EventRegistry context;
    private final ManagementParameters parameters;
    private final File webRoot;
    /**
     * Registered as a session listener in start; handleAdministratorsUpdatedEvent iterates the
     * sessions it holds.
     */
    private final SessionCount sessionCount = new SessionCount();
    /**
     * Null until start runs; stop checks for this.
     */
    private Server server;

    public ManagementWebServer(ServerApplication application, EventRegistry context, ManagementParameters parameters, File webRoot) {
        this.application = application;
        this.context = context;
        this.parameters = parameters;
        this.webRoot = webRoot;
    }

    /**
     * Listens on the port given, or on the configured HTTP port when it is negative, and for the management client on the manager
     * port; port 0 takes a free one.
     */
    public void start(String host, int port, int managerPort) throws Exception {
        ManagementWebServerConfiguration configuration = configuration();
        server = new Server();
        // The connector order matters: getPort reads connector 0 and getManagerPort reads
        // connector 1.
        addConnector(host, port < 0 ? configuration.getHttpPort() : port);
        addConnector(host, managerPort);
        ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
        handler.setResourceBase(webRoot.getAbsolutePath());
        // The configured timeout is in milliseconds and Jetty wants seconds, so 1,800,000 ms
        // becomes 1800 s. The int cast drops any remainder below a second.
        handler.getSessionHandler().setMaxInactiveInterval((int) (configuration.getSessionTimeoutMillis() / 1000));
        handler.getSessionHandler().addEventListener(sessionCount);
        // Puts the parameters and session counter into the servlet context under the keys the
        // ContextParameter constants name, so code running in this context can find them.
        ContextParameter.MANAGEMENT_PARAMETERS.set(handler.getServletContext(), parameters);
        ContextParameter.SESSION_COUNT.set(handler.getServletContext(), sessionCount);
        ServletHolder holder = new ServletHolder(new ServletContainer());
        // Jersey loads RestManagementApplication by class name and serves it at every path, with
        // WADL generation turned off.
        holder.setInitParameter("javax.ws.rs.Application", RestManagementApplication.class.getName());
        holder.setInitParameter("com.sun.jersey.config.feature.DisableWADL", "true");
        holder.setInitParameter("swagger.api.basepath", "/");
        // String.valueOf turns a null version into the text "null" instead of failing.
        holder.setInitParameter("api.version", String.valueOf(parameters.applicationVersion));
        handler.addServlet(holder, "/*");
        server.setHandler(handler);
        server.start();
    }

    private void addConnector(String host, int port) {
        ServerConnector connector = new ServerConnector(server);
        connector.setHost(host);
        connector.setPort(port);
        server.addConnector(connector);
    }

    /**
     * Gives the port actually bound, so a requested port 0 reads back as the free port that was
     * chosen.
     */
    public int getPort() {
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    public int getManagerPort() {
        return ((ServerConnector) server.getConnectors()[1]).getLocalPort();
    }

    /**
     * Does nothing when start never ran.
     */
    public void stop() throws Exception {
        if (server != null)
            server.stop();
    }

    public ManagementWebServerConfiguration configuration() {
        return application.getConfiguration(ManagementWebServerConfiguration.class);
    }

    /** Keeps the configuration; the server listens by it from its next start. */
    public void configuration(ManagementWebServerConfiguration configuration) throws IOException {
        // Only stores the configuration; the running connectors keep their ports until the next
        // start.
        application.storeConfiguration(configuration);
    }

    /** A management service for the administrator whose name and password these are, or null. */
    public ManagementService login(String name, String password, HttpServletRequest request) throws ServiceException {
        // A failed authentication returns null here, so callers must check for null before
        // attaching.
        Administrator administrator = parameters.administratorService.authenticate(name, password);
        if (administrator == null)
            return null;
        // The service gets both endpoints of this HTTP connection: the server's local address and
        // port, and the client's remote address and port.
        return new LocalManagementService(context, parameters, new TransportAddress(request.getLocalAddr(), request.getLocalPort()),
                new TransportAddress(request.getRemoteAddr(), request.getRemotePort()), administrator);
    }

    public void attach(HttpSession session, String administrator, ManagementService service) {
        // The name is kept beside the service so an administrator update can later find this
        // session without asking the service.
        session.setAttribute(ADMINISTRATOR_ATTRIBUTE, administrator);
        session.setAttribute(ManagementServiceProvider.SESSION_ATTRIBUTE, service);
    }

    /** Answers a domain's data loss prevention rules from the rules the management API keeps. */
    public boolean handleDlpRulesRequest(DlpRulesRequest request, EventRegistry source) throws Exception {
        // Fills the request with the DlpService's rules for the request's domain and always
        // reports the request handled.
        request.setRules(parameters.dlpService.rules(request.getDomainName()));
        return true;
    }

    /** Ends the sessions of administrators who are no longer among them. */
    public boolean handleAdministratorsUpdatedEvent(AdministratorsUpdatedEvent event, EventRegistry source) {
        for (HttpSession session : sessionCount.sessions()) {
            Object name = session.getAttribute(ADMINISTRATOR_ATTRIBUTE);
            // Builds an Administrator from the stored name with a null second argument and checks
            // it with contains against the event's list. Sessions without a stored name are left
            // alone.
            if (name != null && !event.getAdministrators().contains(new Administrator((String) name, null)))
                session.invalidate();
        }
        return true;
    }
}
