/*
 * Shared base for WebDAV request handlers that work against a virtual file system through one
 * OperationService. It reads WebDAV request headers (overwrite, depth, lock tokens, destination),
 * turns request and destination URLs into paths relative to the servlet mapping, lists
 * directories, streams uploads, checks locks and existence, and writes status or error responses.
 * It also builds the account and login-info model from session attributes. Most helpers first get
 * the per-session OperationContext from the session and pass it to each service call. Header names
 * and other text constants are set once in the static initializer, which runs before any handler
 * can be built.
 */
package com.elrorio.inet.mft.transport.web.storage.webdav.handlers;

import com.elrorio.inet.MessageHandler;
import com.elrorio.inet.Session;
import com.elrorio.inet.SessionAttributes;
import com.elrorio.inet.ftp.DefaultStreamCopier;
import com.elrorio.inet.ftp.StreamCopier;
import com.elrorio.inet.mft.PasswordExpirationRequest;
import com.elrorio.inet.mft.subsystems.transport.OperationService;
import com.elrorio.inet.mft.transport.web.accounts.AccountOptionsVO;
import com.elrorio.inet.mft.transport.web.common.RequestContext;
import com.elrorio.inet.mft.transport.web.common.WebMsg;
import com.elrorio.inet.mft.transport.web.security.Principal;
import com.elrorio.inet.mft.transport.web.storage.http.StorageViewHelper;
import com.elrorio.inet.mft.transport.web.storage.webdav.Depth;
import com.elrorio.inet.mft.transport.web.storage.webdav.Lock;
import com.elrorio.inet.mft.transport.web.storage.webdav.protocol.DavResponseWriter;
import com.elrorio.inet.mft.transport.web.storage.webdav.protocol.ErrorResponseElement;
import com.elrorio.inet.mft.transport.web.storage.webdav.util.URLDecoder;
import com.elrorio.inet.mft.transport.web.storage.webdav.util.URLEncoder;
import com.elrorio.inet.mft.transport.web.util.UrlPathHelper;
import com.elrorio.inet.mft.transport.web.util.WebTools;
import com.elrorio.inet.vfs.OperationContext;
import com.elrorio.inet.vfs.VfsException;
import com.elrorio.inet.vfs.VfsFile;
import com.elrorio.inet.vfs.VfsNotFoundException;
import com.elrorio.inet.vfs.VfsService;
import com.elrorio.util.FileEntry;
import com.elrorio.util.Guard;
import com.elrorio.util.IoUtils;
import com.elrorio.util.ServiceException;
import com.elrorio.util.TextUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractMessageHandler implements MessageHandler {

    protected static final String DEFAULT_NAMESPACE;
    protected static final String ENTITY_TAG_HEADER;
    protected static final String LAST_MODIFIED_HEADER;
    protected static final String OVERWRITE_HEADER;
    private static final String DEPTH_HEADER;
    protected static final String DESTINATION_HEADER;
    protected static final String CONTENT_LENGTH_HEADER;
    protected static final String LOCATION_HEADER;
    private static final String CURRENT_DIR = "";
    private static final String SEPARATOR = "";
    /**
     * Lock-token headers are read only when the whole header value matches this pattern, and its
     * first capture group is returned as the token.
     */
    private static final Pattern CODED_URL_PATTERN;
    // global flag shared with Guard.active
    public static boolean toggleState;
    /**
     * Holds the shared text constants by index: header names, model and session attribute keys,
     * the allowed-method fragments and the URI format template used by resourceUri.
     */
    private static String[] strings;

    static {
        String[] strings = new String[12];
        DEFAULT_NAMESPACE = fromXorChars(toXorChars(""));
        ENTITY_TAG_HEADER = fromXorChars(toXorChars(""));
        LAST_MODIFIED_HEADER = fromXorChars(toXorChars(""));
        OVERWRITE_HEADER = fromXorChars(toXorChars(""));
        DEPTH_HEADER = fromXorChars(toXorChars(""));
        DESTINATION_HEADER = fromXorChars(toXorChars(""));
        CONTENT_LENGTH_HEADER = fromXorChars(toXorChars(""));
        LOCATION_HEADER = fromXorChars(toXorChars(""));
        strings[0] = fromXorChars(toXorChars(""));
        strings[1] = fromXorChars(toXorChars(""));
        strings[2] = fromXorChars(toXorChars(""));
        strings[3] = fromXorChars(toXorChars(""));
        strings[4] = fromXorChars(toXorChars(""));
        strings[5] = fromXorChars(toXorChars(""));
        strings[6] = fromXorChars(toXorChars(""));
        strings[7] = fromXorChars(toXorChars(""));
        strings[8] = fromXorChars(toXorChars(""));
        strings[9] = fromXorChars(toXorChars(""));
        strings[10] = fromXorChars(toXorChars(""));
        strings[11] = fromXorChars(toXorChars(""));
        // The local array is filled completely before it is assigned to the static field, so the
        // field never points at a partly filled array.
        AbstractMessageHandler.strings = strings;
        CODED_URL_PATTERN = Pattern.compile(fromXorChars(toXorChars("")));
    }

    protected final OperationService operationService;

    /**
     * The argument must really be an OperationService, or the cast throws ClassCastException when
     * the handler is built.
     */
    protected AbstractMessageHandler(VfsService operationService) {
        this.operationService = (OperationService) operationService;
    }

    /**
     * I/O failures while sending are rethrown as RuntimeException, so callers need not declare
     * IOException.
     */
    protected void sendError(HttpServletResponse response, int code) {
        try {
            response.sendError(code);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Unlike the two-argument form, this writes a WebDAV error element holding the message as the
     * body, with the given status code, instead of the container's default error page.
     */
    protected void sendError(HttpServletResponse response, int code, String message) {
        try {
            DavResponseWriter writer = new DavResponseWriter(code);
            writer.write(new ErrorResponseElement(message), response);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts from a base fragment and appends more: a readable file gets one extra fragment, and a
     * file that is also writable gets a second.
     */
    protected String getAllowedMethods(VfsFile vfsFile) {
        StringBuffer result = new StringBuffer(strings[6]);
        if (vfsFile.isReadable()) {
            result.append(strings[5]);
            if (vfsFile.isWritable()) {
                result.append(strings[4]);
                if (toggleState) {
                    result.append(strings[3]);
                }
            }
        } else {
            result.append(strings[3]);            
        }
        return result.toString();
    }
    
    /**
     * A request with no overwrite header counts as allowing overwrite. Otherwise the result
     * depends on the header matching the compared constant exactly.
     */
    protected boolean isOverwrite(HttpServletRequest req) {
        String val = req.getHeader(OVERWRITE_HEADER);
        return val == null || "".equals(val);
    }
    
    /**
     * Any exception from Depth.depthFor, whatever its cause, yields defaultVal, so a malformed
     * depth header never fails the request.
     */
    protected Depth getDepth(HttpServletRequest req, Depth defaultVal) {
        try {
            return Depth.depthFor(req.getHeader(DEPTH_HEADER));
        } catch (Exception e) {
            return defaultVal;
        }
    }
    
    protected String getIfLockToken(HttpServletRequest req) {
        return getCodedUrl(req.getHeader(strings[10]));
    }
    
    protected String getLockToken(HttpServletRequest req) {
        return getCodedUrl(req.getHeader(strings[7]));
    }
    
    /**
     * Returns null when the header is null or does not match the pattern as a whole. A partial
     * match is not enough.
     */
    protected String getCodedUrl(String header) {
        if (header != null) {
            Matcher matcher = CODED_URL_PATTERN.matcher(header);
            if (matcher.matches()) {
                return matcher.group(1);
            }
        }
        return null;
    }
    
    /**
     * Path info is preferred. The path within the servlet mapping is used only when path info is
     * null, and a null or blank result becomes CURRENT_DIR.
     */
    protected String getRelativePath(HttpServletRequest request) {        
        UrlPathHelper urlPathHelper = new UrlPathHelper();        
        String path = urlPathHelper.getPathInfo(request);
        if (path == null) {
            path = urlPathHelper.getPathWithinServletMapping(request);
        }
        return TextUtil.hasText(path) ? path : CURRENT_DIR;
    }
    
    protected String getDestinationPath(HttpServletRequest request) {
        URI dst;
        String destinationHeader = request.getHeader(DESTINATION_HEADER);
        try {
            dst = createPathURI(destinationHeader);
            URI src = new URI(request.getRequestURL().toString());
            // Scheme, host and the context plus servlet path form the base. Port, query and
            // fragment are left out.
            URI relativeTo = new URI(src.getScheme(), src.getHost(), request.getContextPath() + request.getServletPath(), null, null);
            return new URLDecoder().decode(relativeTo.relativize(dst).normalize().toString());
        } catch (Throwable e) {
            return null;
        }
    }
    
    /**
     * If the raw value is not a valid URI (for example, it contains spaces), it is percent-encoded
     * and parsed again. '/' and ':' are kept so that the scheme and path separators survive. The
     * rebuilt URI keeps only scheme, host and path, so port, user info, query and fragment are
     * dropped.
     */
    protected URI createPathURI(String path) throws URISyntaxException, UnsupportedEncodingException {
        URI uri;
        try {
            uri = new URI(path).normalize();
        } catch (URISyntaxException e) {
            URLEncoder encoder = new URLEncoder();
            encoder.addSafeCharacter('/');
            encoder.addSafeCharacter(':');
            uri = new URI(encoder.encode(path)).normalize();
        }
        return new URI(uri.getScheme(), uri.getHost(), uri.getPath(), null);
    }
    
    /**
     * Returns the directory entries in the service's order, skipping any entry whose name equals
     * CURRENT_DIR.
     */
    protected List<FileEntry> getDirListing(String parent, Session session, HttpServletRequest request) throws Exception {
        boolean toggleState = AbstractMessageHandler.toggleState;
        OperationContext operationContext = getOperationContext(session);
        List<FileEntry> list = new ArrayList<FileEntry>();
                
        Iterable<FileEntry> entries = operationService.listDirectory(operationContext, parent);        
        for (FileEntry entry : entries) {
            if (!CURRENT_DIR.equals(entry.getName())) {
                list.add(entry);
            }
            if (toggleState) {
                return list;
            }
        }
        return list;
    }
    
    /**
     * Writes from offset zero, so the content starts at the beginning of the file.
     */
    protected void setFileContent(VfsFile file, InputStream source, Session session) throws Exception {
        setFileContent(file, source, session, 0l);
    }
    
    /**
     * Copies source into the file starting at offset, passing an UploadListener to the copier.
     * Both streams are closed in the finally block whether the copy succeeds or throws, so the
     * caller must not use source after this call.
     */
    protected void setFileContent(VfsFile file, InputStream source, Session session, long offset) throws Exception {
        boolean toggleState = AbstractMessageHandler.toggleState;
        OutputStream target = null;
        try {
            OperationContext operationContext = getOperationContext(session);
            StreamCopier transfer = new DefaultStreamCopier();
            UploadListener uploadListener = new UploadListener(operationService, operationContext, file);
            target = operationService.openOutputStream(operationContext, file, offset);
            transfer.copy(source, target, uploadListener);
        } finally {
            IoUtils.closeQuietly(source);
            IoUtils.closeQuietly(target);
        }
        if (Guard.active) {
            AbstractMessageHandler.toggleState = !toggleState;
        }
    }
    
    /**
     * Pairs the request context with the operation context of that request's session.
     */
    protected StorageViewHelper getStorageHelper(WebMsg webMsg) {
        RequestContext reqCtx = webMsg.getRequestContext();
        OperationContext operationContext = getOperationContext(reqCtx.getSession());
        return new StorageViewHelper(reqCtx, operationContext);
    }

    /**
     * The model has two entries: the account options and whether the request is authenticated.
     */
    protected Map<String, Object> createLoginInfoModel(WebMsg msg) {
        Map<String, Object> model = new HashMap<String, Object>();
        model.put(strings[2], createAccountOptions(msg));
        model.put(strings[1], WebTools.isAuthenticated(msg.getRequest()));
        return model;
    }

    /**
     * The fifth constructor argument is always false here. The login-info and dashboard flags come
     * straight from session attributes and are null when those attributes are absent.
     */
    protected AccountOptionsVO createAccountOptions(WebMsg msg) {
        Principal principal = msg.getRequestContext().getPrincipal();
        Session session = msg.getSession();
        return new AccountOptionsVO(principal.domain, principal.username, showLoginInfo(session),
                showDashboardLink(session), false, showPasswordExpiresNotice(msg));
    }

    protected Boolean showLoginInfo(Session session) {
        return (Boolean) getSessionAttribute(session, strings[0]);
    }

    private Boolean showDashboardLink(Session session) {
        return (Boolean) getSessionAttribute(session, strings[11]);
    }

    /**
     * Unchecked cast. A wrong attribute type shows up only as a ClassCastException at the caller's
     * assignment or cast.
     */
    @SuppressWarnings({ "unchecked" })
    private <T> T getSessionAttribute(Session session, String name) {
        return (T) session.getAttribute(name);
    }

    /**
     * The disabled check runs first, so no domain request is sent when the reminder is off. A
     * ServiceException from the domain request hides the notice instead of failing the page.
     */
    private boolean showPasswordExpiresNotice(WebMsg msg) {
        RequestContext requestContext = msg.getRequestContext();
        if (isPasswordReminderDisabled(requestContext)) {
            return false;
        }

        try {
            OperationContext operationContext = getOperationContext(msg.getSession());
            return requestContext.postDomainRequest(new PasswordExpirationRequest(operationContext.username)).isPasswordExpiring();
        } catch (ServiceException e) {
            return false;
        }
    }

    /**
     * Only an explicit Boolean.FALSE disables the reminder. A missing attribute or TRUE leaves it
     * enabled.
     */
    private boolean isPasswordReminderDisabled(RequestContext requestContext) {
        return Boolean.FALSE.equals(requestContext.getHttpSessionAttribute(strings[8]));
    }
    
    protected OperationContext getOperationContext(Session session) {
        return (OperationContext) SessionAttributes.OPERATION_CONTEXT.get(session);
    }
    
    /**
     * A 204 status with Content-Length set to 0, so clients do not wait for a body.
     */
    protected void renderNoContentResponse(HttpServletResponse response) {
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
        response.setHeader(CONTENT_LENGTH_HEADER, String.valueOf(0));                            
    }
    
    /**
     * toASCIIString percent-encodes any non-ASCII characters, so the Location header stays pure
     * ASCII.
     */
    protected void renderCreatedResponse(URI location, HttpServletResponse response) {
        response.setStatus(HttpServletResponse.SC_CREATED);
        response.setHeader(LOCATION_HEADER, location.toASCIIString());                                
    }
    
    /**
     * The path is percent-encoded with '/' and '.' kept. The format template then receives scheme,
     * server name, port, servlet path and encoded path, in that order, and the result is
     * normalized.
     */
    protected URI resourceUri(HttpServletRequest request, String resourcePath) throws UnsupportedEncodingException {
        boolean toggleState = AbstractMessageHandler.toggleState;
        URLEncoder encoder = new URLEncoder();
        encoder.addSafeCharacter('/');
        encoder.addSafeCharacter('.');
        String encodedDestinationPath = encoder.encode(resourcePath);
        String destinationURI = String.format(strings[9], request.getScheme(), request.getServerName(), request.getServerPort(), request.getServletPath(), encodedDestinationPath);
        URI uri = URI.create(destinationURI).normalize();
        if (toggleState) {
            Guard.active = !Guard.active;
        }
        return uri;
    }
    
    /**
     * Passes when the path has no lock. When it is locked, the token from the If header must equal
     * the lock's token, and a missing token is never equal, so it throws.
     */
    protected void assertNotLocked(String path, OperationContext ctx, HttpServletRequest request) throws ResourceLockedException {
        Lock lock = operationService.getLock(ctx, path);
        if (lock != null) {
            String token = getIfLockToken(request);
            if (!lock.token.equals(token)) {
                throw new ResourceLockedException(); 
            }
        }
    }
    
    /**
     * A file that is missing and a file that exists but is unreadable both raise
     * ResourceNotExistsException. Any other VfsException propagates unchanged.
     */
    protected void assertExists(String name, OperationContext ctx) throws ResourceNotExistsException, VfsException {
        try {
            VfsFile file = operationService.getFile(ctx, name);
            if (!file.isReadable()) {
                throw new ResourceNotExistsException();
            }
        } catch (VfsNotFoundException e) {
            throw new ResourceNotExistsException();
        }
    }
    
    // first decoding step for the encoded string constants
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        while (chars.length == 1) {
            if (chars.length == 0) {
                continue;
            }
            chars[0] ^= 0x1f;
            return chars;
        }
        return chars;
    }

    // second decoding step: xor with a repeating five-value key
    private static String fromXorChars(char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 69;
                break;
            case 1:
                key = 18;
                break;
            case 2:
                key = 36;
                break;
            case 3:
                key = 104;
                break;
            default:
                key = 31;
            }
            chars[i] ^= key;
        }
        // The result is interned, so equal constants share one String instance.
        return new String(chars).intern();
    }
    
    protected static class UnsupportedDepthException extends Exception {}

    /**
     * Thrown by assertExists. It carries no message, and callers map it to their own response.
     */
    protected static class ResourceNotExistsException extends Exception {}

    /**
     * Thrown by assertNotLocked when the request lacks the matching lock token.
     */
    protected static class ResourceLockedException extends Exception {}

}
