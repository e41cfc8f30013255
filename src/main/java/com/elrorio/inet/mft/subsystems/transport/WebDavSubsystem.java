package com.elrorio.inet.mft.subsystems.transport;

import com.elrorio.inet.MessageEngine;
import com.elrorio.inet.Session;
import com.elrorio.inet.SessionAttributes;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.application.ServerApplication;
import com.elrorio.inet.mft.management.descriptors.TransportServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.WebDavServiceDescriptor;
import com.elrorio.inet.ftp.DefaultStreamCopier;
import com.elrorio.inet.ftp.StreamCopier;
import com.elrorio.inet.mft.transport.web.common.RequestContext;
import com.elrorio.inet.mft.transport.web.common.ResponseContext;
import com.elrorio.inet.mft.transport.web.storage.webdav.Depth;
import com.elrorio.inet.mft.transport.web.storage.webdav.Lock;
import com.elrorio.inet.mft.transport.web.storage.webdav.handlers.UploadListener;
import com.elrorio.inet.mft.transport.web.storage.webdav.protocol.DavResponseWriter;
import com.elrorio.inet.mft.transport.web.storage.webdav.util.URLDecoder;
import com.elrorio.inet.mft.transport.web.util.WebTools;
import com.elrorio.inet.util.connection.Connection;
import com.elrorio.inet.vfs.AccountSession;
import com.elrorio.inet.vfs.FileSystemException;
import com.elrorio.inet.vfs.LocalVfsFile;
import com.elrorio.inet.vfs.ResourceFileSystem;
import com.elrorio.inet.vfs.VfsFile;
import com.elrorio.util.FileEntry;
import com.elrorio.util.IoUtils;
import org.eclipse.jetty.http.DateGenerator;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The WebDAV service of each domain, handed on to Jetty: one servlet serves each account's virtual file system, with
 * Basic authentication, transfers and file events through the domain's transport gate, and WebDAV's properties, moves,
 * copies and write locks.
 */
public class WebDavSubsystem extends TransportServiceSubsystem {

    /**
     * The default method list. OPTIONS lists these in Allow, and class 2 is advertised in the DAV
     * header only when LOCK is among them.
     */
    private static final List<String> WEBDAV_METHODS = Arrays.asList("OPTIONS", "GET", "HEAD", "PUT", "DELETE", "MKCOL", "MOVE", "COPY",
            "PROPFIND", "LOCK", "UNLOCK");
    /**
     * WebDAV status codes that have no constant in HttpServletResponse.
     */
    private static final int SC_MULTI_STATUS = 207;
    private static final int SC_LOCKED = 423;

    /**
     * Matched with exact, case-sensitive equality against the request method, so "get" is answered
     * 405.
     */
    private final List<String> methods;

    public WebDavSubsystem(ServerApplication application, DomainService domains, File dataFolder) {
        this(WebDavServiceDescriptor.class, application, domains, dataFolder, WEBDAV_METHODS);
    }

    protected WebDavSubsystem(Class<? extends TransportServiceDescriptor> descriptorClass, ServerApplication application, DomainService domains,
                              File dataFolder, List<String> methods) {
        super(descriptorClass, application, domains, dataFolder);
        this.methods = methods;
    }

    @Override
    protected Service serviceFor(TransportServiceDescriptor descriptor, TransportGate gate) throws Exception {
        // Each domain start gets a new DavService on the descriptor's port, and engine() is asked
        // once for each service.
        return new DavService(descriptor.getPort(), gate, methods, engine());
    }

    /** The web pages' messaging that the service runs under /pages/, or none. */
    protected MessageEngine engine() {
        // With null, the context has no HTTP sessions and no /pages/ servlet.
        return null;
    }

    /** One domain's Jetty server, with the file operations of its clients and the write locks they hold. */
    static class DavService extends Service {
        /**
         * Started by listen and stopped by close; each service owns its own server.
         */
        private final Server server = new Server();
        private final List<String> methods;
        /**
         * Shared by every request of this service, for directory listings, upload streams and the
         * locks map that lock and unlock synchronize on.
         */
        private final OperationService operations = new OperationService();

        DavService(int port, TransportGate gate, List<String> methods, MessageEngine engine) {
            super(gate);
            this.methods = methods;
            ServerConnector connector = new ServerConnector(server);
            connector.setPort(port);
            server.addConnector(connector);
            // HTTP sessions are enabled only with an engine, because PageServlet asks the request
            // for its session.
            ServletContextHandler context = new ServletContextHandler(engine != null ? ServletContextHandler.SESSIONS : ServletContextHandler.NO_SESSIONS);
            context.addServlet(new ServletHolder(new DavServlet()), "/*");
            if (engine != null)
                context.addServlet(new ServletHolder(new PageServlet(engine)), "/pages/*");
            server.setHandler(context);
        }

        protected void listen() throws Exception {
            // Starting binds the port; a failure propagates, so Service.start publishes no start
            // event.
            server.start();
        }

        protected void close() {
            try {
                // A stop failure is only logged, so dispose still logs and publishes the stop.
                server.stop();
            } catch (Exception e) {
                gate.log("stop failed: " + e);
            }
        }

        /** Whether a lock keeps the request from writing the path: the request's If header does not name its token. */
        private boolean locked(String path, HttpServletRequest request) {
            // Looked up without a session, as LOCK does, whereas UNLOCK passes its session.
            Lock lock = operations.getLock(null, path);
            // A missing If header becomes "null", which contains no token. Otherwise any If header
            // that contains the token anywhere lets the write through.
            return lock != null && !String.valueOf(request.getHeader("If")).contains(lock.token);
        }

        /** The session of the request's Basic authorization; null, with the challenge answered, when it logs nobody in. */
        private TransportSession login(Connection connection, HttpServletRequest request, HttpServletResponse response) throws IOException {
            String authorization = request.getHeader("Authorization");
            TransportSession session = null;
            // The "Basic " prefix is matched case-insensitively over its six characters.
            if (authorization != null && authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
                try {
                    // Malformed Base64 throws IllegalArgumentException, caught below as no login;
                    // the decoded bytes are read as UTF-8.
                    String credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
                    int colon = credentials.indexOf(':');
                    // Splits at the first colon, so a password may itself contain colons;
                    // credentials without a colon log nobody in.
                    if (colon >= 0)
                        session = gate.login(connection, credentials.substring(0, colon), credentials.substring(colon + 1));
                } catch (IllegalArgumentException | TransportGate.RefusedException e) {
                    // answered as no login
                }
            }
            if (session == null) {
                // The realm is the domain name. Sending the challenge and the 401 here lets
                // callers simply return on null.
                response.setHeader("WWW-Authenticate", "Basic realm=\"" + gate.getDomain().getName() + "\"");
                response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
            }
            return session;
        }

        /** Runs the web pages' messages: each request logged in as the DAV servlet's, its session holding the account's context. */
        private class PageServlet extends HttpServlet {
            private final MessageEngine engine;

            PageServlet(MessageEngine engine) {
                this.engine = engine;
            }

            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                // The request counts as a connection from here until the finally block, even when
                // the login fails.
                Connection connection = new RequestConnection(request);
                try {
                    gate.connected(connection);
                    TransportSession transport = login(connection, request, response);
                    if (transport == null)
                        return;
                    // Ties the container's HTTP session to the engine's session, in which the
                    // account context is stored next.
                    Session session = engine.sessionFor(request.getSession());
                    // The provider is built through gate.contextOf whenever an account's context
                    // is asked for, and checked failures are wrapped as IllegalStateException.
                    SessionAttributes.OPERATION_CONTEXT.set(new AccountSession(transport.getAccount(), account -> {
                        try {
                            return gate.contextOf(account, connection).provider;
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }), session);
                    // The path info without its leading slash names the message, for example
                    // /pages/status gives "status"; no path info gives "".
                    String name = request.getPathInfo() == null ? "" : request.getPathInfo().substring(1);
                    // A name that the engine does not dispatch is answered 404.
                    if (!engine.dispatch(name, new RequestContext(request, session, gate.getDomain(), gate.getServerRegistry()), new ResponseContext(response)))
                        response.sendError(HttpServletResponse.SC_NOT_FOUND);
                } catch (TransportGate.RefusedException e) {
                    // fail writes the error only while the response is uncommitted, so a page that
                    // already began its output keeps it.
                    fail(response, HttpServletResponse.SC_FORBIDDEN, e.getMessage());
                } catch (Exception e) {
                    gate.log("page failed: " + e);
                    fail(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
                } finally {
                    // Runs for every outcome, pairing each connected call.
                    gate.disconnected(connection);
                }
            }
        }

        /** Serves each request as one connection through the gate, logged in by its Basic authorization. */
        private class DavServlet extends HttpServlet {

            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                Connection connection = new RequestConnection(request);
                try {
                    gate.connected(connection);
                    TransportSession session = login(connection, request, response);
                    if (session == null)
                        return;
                    // The login comes before the method check, so an unauthenticated request gets
                    // 401 even for a method that is not served.
                    if (!methods.contains(request.getMethod())) {
                        response.setHeader("Allow", String.join(", ", methods));
                        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
                    } else {
                        // the container has decoded the path already
                        String path = ResourceFileSystem.normalize(request.getPathInfo() == null ? "/" : request.getPathInfo());
                        // Resolving through the session's file system keeps the request inside the
                        // account's view; a FileSystemException is answered 404 below.
                        serve(request.getMethod(), path, session.getFileSystem().resolveFile(path), session, request, response);
                    }
                } catch (TransportGate.RefusedException e) {
                    // Refusals from the session's checks, such as quotas or limits, become 403.
                    fail(response, HttpServletResponse.SC_FORBIDDEN, e.getMessage());
                } catch (FileSystemException e) {
                    fail(response, HttpServletResponse.SC_NOT_FOUND, null);
                } catch (IOException e) {
                    fail(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
                } finally {
                    gate.disconnected(connection);
                }
            }

            private void serve(String method, String path, VfsFile file, TransportSession session, HttpServletRequest request,
                               HttpServletResponse response) throws IOException {
                // Existence is read once, before any change, and used by the branches below.
                boolean exists = file.isFile() || file.isDirectory();
                // Only OPTIONS, PUT, MKCOL, LOCK and UNLOCK may name a missing resource; every
                // other method gets 404 for it.
                if (!exists && !method.equals("OPTIONS") && !method.equals("PUT") && !method.equals("MKCOL") && !method.equals("LOCK")
                        && !method.equals("UNLOCK")) {
                    response.sendError(HttpServletResponse.SC_NOT_FOUND);
                } else if ((method.equals("PUT") || method.equals("DELETE") || method.equals("MOVE")) && locked(path, request)) {
                    // Only the request path is checked here; the target of MOVE and of COPY is
                    // checked in moveOrCopy.
                    response.sendError(SC_LOCKED);
                } else if (method.equals("OPTIONS")) {
                    response.setHeader("Allow", String.join(", ", methods));
                    // Class 2 is advertised only when locking is served.
                    if (methods.contains("LOCK"))
                        response.setHeader("DAV", "1,2");
                } else if (method.equals("GET") || method.equals("HEAD")) {
                    get(path, file, session, method.equals("GET"), response);
                } else if (method.equals("PUT")) {
                    put(path, file, session, request, response);
                } else if (method.equals("DELETE")) {
                    // The root itself can never be deleted.
                    if (path.equals("/")) {
                        response.sendError(HttpServletResponse.SC_FORBIDDEN);
                        return;
                    }
                    // Read before deleting, because afterwards the entry no longer exists.
                    boolean folder = file.isDirectory();
                    delete(file);
                    // Drops the lock on the deleted path itself.
                    operations.locks.remove(path);
                    if (folder)
                        session.directoryDeleted(path);
                    else
                        session.deleted(path);
                    response.setStatus(HttpServletResponse.SC_NO_CONTENT);
                } else if (method.equals("MKCOL")) {
                    VfsFile parent = session.getFileSystem().resolveFile(ResourceFileSystem.normalize(path + "/.."));
                    // An existing target is answered 405 and a missing parent 409.
                    if (exists || !parent.isDirectory()) {
                        response.sendError(exists ? HttpServletResponse.SC_METHOD_NOT_ALLOWED : HttpServletResponse.SC_CONFLICT);
                        return;
                    }
                    // The new folder is named by the last segment of the path.
                    parent.createFolder(path.substring(path.lastIndexOf('/') + 1));
                    session.directoryCreated(path);
                    response.setStatus(HttpServletResponse.SC_CREATED);
                } else if (method.equals("MOVE") || method.equals("COPY")) {
                    moveOrCopy(method.equals("MOVE"), path, file, session, request, response);
                } else if (method.equals("PROPFIND")) {
                    // Depth "infinity" or none is served as 1: the resource and its children, never a whole tree
                    Depth depth;
                    try {
                        // An unparsable Depth header is answered 400.
                        depth = Depth.depthFor(request.getHeader("Depth"));
                    } catch (IllegalArgumentException e) {
                        response.sendError(HttpServletResponse.SC_BAD_REQUEST);
                        return;
                    }
                    StringBuilder xml = new StringBuilder("<D:multistatus xmlns:D=\"DAV:\">\n");
                    properties(xml, path, file);
                    // Depth 0, or a file at any depth, yields only the resource's own response.
                    if (depth != Depth.ZERO && file.isDirectory()) {
                        for (FileEntry entry : operations.listDirectory(session, path))
                            properties(xml, child(path, entry.getName()), file.getChild(entry.getName()));
                    }
                    // 207 Multi-Status carries the properties of every listed resource.
                    new DavResponseWriter(SC_MULTI_STATUS).write(xml.append("</D:multistatus>\n"), response);
                } else if (method.equals("LOCK")) {
                    lock(path, request, response);
                } else {
                    // Strips angle brackets and whitespace, so "<opaquelocktoken:x>" becomes
                    // "opaquelocktoken:x". A missing header becomes "null", which matches no
                    // token.
                    String token = String.valueOf(request.getHeader("Lock-Token")).replaceAll("[<>\\s]", "");
                    // Holding the map's monitor makes this check-and-remove atomic with LOCK's
                    // check-and-put.
                    synchronized (operations.locks) {
                        Lock lock = operations.getLock(session, path);
                        // No lock on the path for this session, or a different token, is answered
                        // 409.
                        if (lock == null || !lock.token.equals(token)) {
                            response.sendError(HttpServletResponse.SC_CONFLICT);
                            return;
                        }
                        operations.locks.remove(path);
                    }
                    response.setStatus(HttpServletResponse.SC_NO_CONTENT);
                }
            }

            private void get(String path, VfsFile file, TransportSession session, boolean body, HttpServletResponse response) throws IOException {
                // A folder answers with a plain-text listing, one name per line, with "/" after
                // folder names.
                if (file.isDirectory()) {
                    StringBuilder list = new StringBuilder();
                    for (FileEntry entry : operations.listDirectory(session, path))
                        list.append(entry.getName()).append(entry.isDirectory() ? "/\n" : "\n");
                    response.setContentType("text/plain; charset=utf-8");
                    response.getOutputStream().write(list.toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                // The type comes from the container's mapping of the file name, with octet-stream
                // as the fallback.
                String type = getServletContext().getMimeType(file.getName());
                response.setContentType(type == null ? "application/octet-stream" : type);
                response.setContentLengthLong(file.getSize());
                response.setDateHeader("Last-Modified", file.getLastModified());
                // HEAD stops after the headers, so it triggers no download checks or events.
                if (!body)
                    return;
                // A refusal throws before any byte is sent and becomes 403 in service.
                session.downloadStarting(path);
                try (InputStream input = file.openInputStream(0)) {
                    // The listener turns the copy's outcome into downloaded or downloadAborted,
                    // with the bytes moved.
                    new DefaultStreamCopier().copy(input, response.getOutputStream(), new StreamCopier.Listener() {
                        public void copied(long bytes) {
                            session.downloaded(path, bytes);
                        }

                        public void failed(long bytes) {
                            session.downloadAborted(path, bytes);
                        }
                    });
                }
            }

            private void put(String path, VfsFile file, TransportSession session, HttpServletRequest request, HttpServletResponse response)
                    throws IOException {
                // A PUT to a folder is answered 405, and one whose parent folder is missing 409.
                if (file.isDirectory() || !session.getFileSystem().resolveFile(ResourceFileSystem.normalize(path + "/..")).isDirectory()) {
                    response.sendError(file.isDirectory() ? HttpServletResponse.SC_METHOD_NOT_ALLOWED : HttpServletResponse.SC_CONFLICT);
                    return;
                }
                // Decides between 204 for a replaced file and 201 for a new one.
                boolean existed = file.isFile();
                // Writes from offset 0, and the stream is closed before the status is set.
                try (OutputStream output = operations.openOutputStream(session, file, 0)) {
                    new DefaultStreamCopier().copy(request.getInputStream(), output, new UploadListener(operations, session, file));
                }
                response.setStatus(existed ? HttpServletResponse.SC_NO_CONTENT : HttpServletResponse.SC_CREATED);
            }

            private void moveOrCopy(boolean move, String path, VfsFile file, TransportSession session, HttpServletRequest request,
                                    HttpServletResponse response) throws IOException {
                // The host of an absolute URL is ignored; only its path is used.
                String target = destination(request.getHeader("Destination"));
                // A target that equals, lies inside or contains the source is refused with 403,
                // for example /a to /a/b. An absent or undecodable Destination is answered 400.
                if (target == null || within(target, path) || within(path, target)) {
                    response.sendError(target == null ? HttpServletResponse.SC_BAD_REQUEST : HttpServletResponse.SC_FORBIDDEN);
                    return;
                }
                VfsFile to = session.getFileSystem().resolveFile(target);
                VfsFile parent = session.getFileSystem().resolveFile(ResourceFileSystem.normalize(target + "/.."));
                boolean existed = to.isFile() || to.isDirectory();
                // Only an explicit Overwrite of F blocks replacing an existing target; an absent
                // header allows it.
                if (existed && "F".equalsIgnoreCase(request.getHeader("Overwrite"))) {
                    response.sendError(HttpServletResponse.SC_PRECONDITION_FAILED);
                } else if (locked(target, request)) {
                    // The target's lock is checked through the same If header rule as the
                    // source's.
                    response.sendError(SC_LOCKED);
                } else if (!parent.isDirectory()) {
                    response.sendError(HttpServletResponse.SC_CONFLICT);
                } else {
                    // An existing target is deleted, with all it holds, before the copy or rename.
                    if (existed)
                        delete(to);
                    if (!move) {
                        // The copy is named by the target's last segment; it publishes no events
                        // and leaves locks untouched.
                        copy(file, parent, target.substring(target.lastIndexOf('/') + 1));
                    } else if (!(file instanceof LocalVfsFile) || !(to instanceof LocalVfsFile)
                            || !((LocalVfsFile) file).getFile().renameTo(((LocalVfsFile) to).getFile())) {
                        // A move works only as a rename between local files; anything else throws,
                        // and service answers 500.
                        throw new IOException("cannot move " + path + " to " + target);
                    } else {
                        // The lock of the old path is dropped, not carried over to the target.
                        operations.locks.remove(path);
                        session.renamed(path, target);
                    }
                    response.setStatus(existed ? HttpServletResponse.SC_NO_CONTENT : HttpServletResponse.SC_CREATED);
                }
            }

            private void lock(String path, HttpServletRequest request, HttpServletResponse response) throws IOException {
                // Reads "Second-n" with up to nine digits; anything else, such as "Infinite" or no
                // header, falls back to 3600 seconds.
                Matcher timeout = Pattern.compile("Second-(\\d{1,9})").matcher(String.valueOf(request.getHeader("Timeout")));
                // At most 999,999,999 seconds, so the millisecond product below stays well within
                // a long.
                long seconds = timeout.find() ? Long.parseLong(timeout.group(1)) : 3600;
                Lock lock;
                synchronized (operations.locks) {
                    Lock held = operations.getLock(null, path);
                    // The same rule as locked: a held lock blocks the request unless the If header
                    // contains its token.
                    if (held != null && !String.valueOf(request.getHeader("If")).contains(held.token)) {
                        response.sendError(SC_LOCKED);
                        return;
                    }
                    // A refresh keeps the held token with a new expiry, while a new lock gets a
                    // random UUID token; for example, 600 seconds sets the expiry to now plus
                    // 600,000 ms.
                    lock = new Lock(held != null ? held.token : "opaquelocktoken:" + UUID.randomUUID(), System.currentTimeMillis() + seconds * 1000);
                    operations.locks.put(path, lock);
                }
                // The token goes out in angle brackets, the form that UNLOCK strips again.
                response.setHeader("Lock-Token", "<" + lock.token + ">");
                // Describes the lock as exclusive, write and depth 0, rooted at the locked path.
                new DavResponseWriter(HttpServletResponse.SC_OK).write("<D:prop xmlns:D=\"DAV:\"><D:lockdiscovery><D:activelock>"
                        + "<D:locktype><D:write/></D:locktype><D:lockscope><D:exclusive/></D:lockscope><D:depth>0</D:depth>"
                        + "<D:timeout>Second-" + seconds + "</D:timeout><D:locktoken><D:href>" + lock.token + "</D:href></D:locktoken>"
                        + "<D:lockroot><D:href>" + href(path, false) + "</D:href></D:lockroot>"
                        + "</D:activelock></D:lockdiscovery></D:prop>\n", response);
            }
        }

        /** A request seen as a connection; the container owns the socket, so closing it cuts nothing off. */
        private static class RequestConnection extends SocketConnection {

            /**
             * The request's local address is the server side and its remote address the client
             * side.
             */
            RequestConnection(HttpServletRequest request) {
                super(new InetSocketAddress(request.getLocalAddr(), request.getLocalPort()),
                        new InetSocketAddress(request.getRemoteAddr(), request.getRemotePort()));
            }

            public void close() {
                // the request ends by itself; its socket is Jetty's
            }
        }
    }

    /** The normal path of a Destination header, an absolute URL or a path; null when it is none. */
    private static String destination(String header) {
        // Without the header, the caller answers 400.
        if (header == null)
            return null;
        int scheme = header.indexOf("://");
        String path = scheme < 0 ? header : header.indexOf('/', scheme + 3) < 0 ? "/" : header.substring(header.indexOf('/', scheme + 3));
        try {
            // Percent-decoding happens before normalizing, so "/a%20b" becomes "/a b".
            return ResourceFileSystem.normalize(new URLDecoder().decode(path));
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return null;
        }
    }

    /** The multistatus response of one file or folder. */
    private static void properties(StringBuilder xml, String path, VfsFile file) {
        boolean folder = file.isDirectory();
        // The display name is XML-escaped, and the href is URI-encoded.
        xml.append("<D:response><D:href>").append(href(path, folder)).append("</D:href><D:propstat><D:prop>")
                .append("<D:displayname>").append(DavResponseWriter.escape(path.substring(path.lastIndexOf('/') + 1))).append("</D:displayname>")
                .append("<D:getlastmodified>").append(DateGenerator.formatDate(file.getLastModified())).append("</D:getlastmodified>");
        // Only files report a content length.
        if (!folder)
            xml.append("<D:getcontentlength>").append(file.getSize()).append("</D:getcontentlength>");
        xml.append(folder ? "<D:resourcetype><D:collection/></D:resourcetype>" : "<D:resourcetype/>")
                .append("</D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>\n");
    }

    private static String href(String path, boolean folder) {
        String href = WebTools.encodeUri(path);
        // Folders get a trailing slash, so /docs becomes /docs/.
        return folder && !href.endsWith("/") ? href + '/' : href;
    }

    /** Whether a path is the folder's path or below it. */
    private static boolean within(String path, String folder) {
        // The slash boundary keeps /ab from counting as within /a, and "/" contains every absolute
        // path.
        return path.equals(folder) || path.startsWith(folder.equals("/") ? "/" : folder + '/');
    }

    private static String child(String path, String name) {
        // Avoids a doubled slash at the root: "/" with a gives /a.
        return path.equals("/") ? '/' + name : path + '/' + name;
    }

    /** Deletes a file, or a folder with all it holds. */
    private static void delete(VfsFile file) throws IOException {
        // Depth-first: each folder's children are deleted before the folder itself.
        if (file.isDirectory()) {
            for (FileEntry entry : file.listFiles())
                delete(file.getChild(entry.getName()));
        }
        file.delete();
    }

    /** Copies a file's bytes, or a folder with all it holds, to a new child of a folder. */
    private static void copy(VfsFile from, VfsFile parent, String name) throws IOException {
        if (from.isDirectory()) {
            // Creates the folder under the parent and copies the children into it recursively.
            VfsFile folder = parent.createFolder(name);
            for (FileEntry entry : from.listFiles())
                copy(from.getChild(entry.getName()), folder, entry.getName());
            return;
        }
        // Both streams close even when the copy fails; the bytes are read from offset 0 into the
        // named child of the parent.
        try (InputStream input = from.openInputStream(0); OutputStream output = parent.getChild(name).openOutputStream(0)) {
            IoUtils.copy(input, output);
        }
    }

    private static void fail(HttpServletResponse response, int status, String message) throws IOException {
        // A committed response can no longer change its status, so it is left as it is.
        if (!response.isCommitted())
            response.sendError(status, message);
    }
}
