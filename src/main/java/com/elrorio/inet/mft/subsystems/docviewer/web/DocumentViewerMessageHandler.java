/*
 * Handles two session messages for the document viewer. One opens a viewer page for a file the
 * user may read. The other serves that document in a requested MIME type. A viewer request
 * resolves the virtual path through the operation service, records a Document in a registry kept
 * in the HTTP session, and renders a JSTL page with links back to the document. A convert request
 * later finds that Document by name in the same registry and returns a cached or newly converted
 * Resource. Both handlers validate first, turn any failure into an error key, and always render a
 * view.
 */
package com.elrorio.inet.mft.subsystems.docviewer.web;

import com.elrorio.inet.SessionAttributes;
import com.elrorio.inet.SessionContext;
import com.elrorio.inet.Session;
import com.elrorio.inet.SessionInitializer;
import com.elrorio.inet.mft.DocumentConversionRequest;
import com.elrorio.inet.mft.subsystems.docviewer.Document;
import com.elrorio.inet.mft.subsystems.docviewer.DocumentViewerFilenameFactory;
import com.elrorio.inet.mft.subsystems.docviewer.Resource;
import com.elrorio.inet.mft.transport.SessionParameter;
import com.elrorio.inet.mft.transport.web.UserInterface;
import com.elrorio.inet.mft.transport.web.common.RequestContext;
import com.elrorio.inet.mft.transport.web.common.ResponseResult;
import com.elrorio.inet.mft.transport.web.servlet.View;
import com.elrorio.inet.mft.transport.web.servlet.view.DocumentView;
import com.elrorio.inet.mft.transport.web.servlet.view.JstlView;
import com.elrorio.inet.mft.transport.web.util.WebTools;
import com.elrorio.inet.vfs.PhysicalVfsFile;
import com.elrorio.inet.vfs.OperationContext;
import com.elrorio.inet.vfs.VfsException;
import com.elrorio.inet.vfs.OperationService;
import com.elrorio.inet.vfs.OperationFailedException;
import com.elrorio.inet.vfs.FileSystemException;
import com.elrorio.inet.vfs.NotSupportedException;
import com.elrorio.inet.vfs.NotFoundException;
import com.elrorio.inet.vfs.VfsFile;
import com.elrorio.util.FileTools;
import com.elrorio.util.OperationException;
import com.elrorio.util.Guard;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.activation.MimeType;
import javax.activation.MimeTypeParseException;
import javax.servlet.http.HttpSession;

public class DocumentViewerMessageHandler implements SessionInitializer, GetDocumentViewerMessage.Handler, ConvertDocumentMessage.Handler {

    /**
     * Name of the subdirectory, under the servlet temp directory, into which converted documents
     * are written.
     */
    private static final String WORK_DIR;
    /**
     * MIME patterns checked by useNativeViewer; an entry that cannot be parsed is skipped there
     * rather than failing the request.
     */
    private static final String[] NATIVE_VIEWER_MIME_TYPES;

    /**
     * Used by resolveFile for path resolution and for the existence, readability and access
     * checks.
     */
    private final OperationService operationService;

    /**
     * Shared text constants addressed by index: view names, model keys, registered message names
     * and error keys.
     */
    private static final String[] STRINGS;

    static {
        // Each constant goes through both helpers, the single-char step first and then the rolling
        // key, once when the class loads.
        WORK_DIR = xorCharsToString(xorStringToChars(""));
        STRINGS = new String[]{xorCharsToString(xorStringToChars("")),
                               xorCharsToString(xorStringToChars("")),
                               xorCharsToString(xorStringToChars("")),
                               xorCharsToString(xorStringToChars("")),
                               xorCharsToString(xorStringToChars("")),
                               xorCharsToString(xorStringToChars("")),
                               xorCharsToString(xorStringToChars("")),
                               xorCharsToString(xorStringToChars("")),
                               xorCharsToString(xorStringToChars("")),
                               xorCharsToString(xorStringToChars("")),
                               xorCharsToString(xorStringToChars("")),
                               xorCharsToString(xorStringToChars("")),
                               xorCharsToString(xorStringToChars("")),
                               xorCharsToString(xorStringToChars("")),
                               xorCharsToString(xorStringToChars("")),
                               xorCharsToString(xorStringToChars("")),
                               xorCharsToString(xorStringToChars("")),
                               xorCharsToString(xorStringToChars("")),
                               xorCharsToString(xorStringToChars("")),
                               xorCharsToString(xorStringToChars(""))
        };
        NATIVE_VIEWER_MIME_TYPES = new String[]{xorCharsToString(xorStringToChars("")),
                                                xorCharsToString(xorStringToChars("")),
                                                xorCharsToString(xorStringToChars("")),
                                                xorCharsToString(xorStringToChars(""))
        };
    }

    /**
     * Every file lookup needs the service, so it is checked with Guard before it is stored.
     */
    public DocumentViewerMessageHandler(OperationService operationService) {

        Guard.notNull(operationService);

        this.operationService = operationService;
    }

    @Override
    public void handle(SessionContext context) {

        Session session = context.getSession();
        session.registerMessage(STRINGS[13], GetDocumentViewerMessage.class);
        session.registerHandler(GetDocumentViewerMessage.class, this);
        session.registerMessage(STRINGS[14], ConvertDocumentMessage.class);
        session.registerHandler(ConvertDocumentMessage.class, this);
    }

    @Override
    public void handle(GetDocumentViewerMessage message) {

        message.validate(new DocumentValidator());

        RequestContext requestContext = message.getRequestContext();
        ResponseResult result = message.getResult();

        View view;

        if (result.isSuccess()) {
            try {
                VfsFile file = resolveFile(message.getFilename(), requestContext);
                String mimeType = message.getMimeType();
                // Creating the document also adds it to the session registry, which is what lets a
                // later ConvertDocumentMessage find it by name.
                Document document = createDocument((PhysicalVfsFile) file, requestContext);
                view = createViewerView(document, mimeType);
            } catch (Throwable e) {
                processError(e, result);
                view = createErrorView(requestContext, result);
                if (GetDocumentViewerMessage.sentinelFlag) {
                    view = createErrorView(requestContext, result);
                }
            }
        } else {
            view = createErrorView(requestContext, result);
        }

        view.render(message.getRequest(), message.getResponse());

        message.setHandled();
    }

    @Override
    public void handle(ConvertDocumentMessage message) {

        boolean sentinel = GetDocumentViewerMessage.sentinelFlag;

        message.validate(new DocumentValidator());

        RequestContext requestContext = message.getRequestContext();
        ResponseResult result = message.getResult();

        View view;

        if (result.isSuccess()) {
            try {
                Resource resource = resolveDocumentView(message.getDocumentName(), message.getMimeType(),
                                                        requestContext);
                view = new DocumentView(resource);
            } catch (Throwable e) {
                processError(e, result);
                view = createErrorView(requestContext, result);
                if (sentinel) {
                    view = createErrorView(requestContext, result);
                }
            }
        } else {
            view = createErrorView(requestContext, result);
        }

        view.render(message.getRequest(), message.getResponse());

        message.setHandled();

        if (Guard.enabled) {
            GetDocumentViewerMessage.sentinelFlag = !sentinel;
        }
    }

    /**
     * Rethrows the throwable so that the catch clauses pick an error key by type. Java requires a
     * subclass clause to come before its superclass, so the first matching clause wins, and any
     * other type gets the generic key. File system failures and operation failures share one key.
     */
    private void processError(Throwable e, ResponseResult result) {

        try {
            throw e;
        } catch (NotSupportedException ex) {
            result.setErrorKey(STRINGS[19]);
        } catch (NotFoundException ex) {
            result.setErrorKey(STRINGS[16]);
        } catch (FileSystemException ex) {
            result.setErrorKey(STRINGS[18]);
        } catch (OperationFailedException ex) {
            result.setErrorKey(STRINGS[17]);
        } catch (OperationException ex) {
            result.setErrorKey(STRINGS[18]);
        } catch (Throwable ex) {
            result.setErrorKey(STRINGS[15]);
        }
    }

    /**
     * Builds the viewer page model: three document URLs that differ only in their suffix (none,
     * and two fixed extensions), whether a native viewer applies to the MIME type, the MIME type
     * itself, and one fixed value.
     */
    private View createViewerView(Document document, String mimeType) {

        View view = new JstlView(STRINGS[12]);
        view.addObject(STRINGS[7], createGetDocumentUrl(document, null));
        view.addObject(STRINGS[8], createGetDocumentUrl(document, STRINGS[3]));
        view.addObject(STRINGS[5], createGetDocumentUrl(document, STRINGS[11]));
        view.addObject(STRINGS[10], useNativeViewer(mimeType));
        view.addObject(STRINGS[6], mimeType);
        view.addObject(STRINGS[4], STRINGS[9]);
        return view;
    }


    /**
     * The error page gets a flag telling whether the request came from the applet interface, plus
     * the result carrying the error key that processError chose.
     */
    private View createErrorView(RequestContext requestContext, ResponseResult result) {

        View view = new JstlView(STRINGS[0]);
        view.addObject(STRINGS[1], UserInterface.APPLET == requestContext.getUserInterface());
        view.addObject(result);
        return view;
    }

    /**
     * The document name and the suffix are URI-encoded together, and the fixed prefix is prepended
     * without encoding, so the prefix must already be valid in a URI.
     */
    private String createGetDocumentUrl(Document document, String extension) {

        StringBuilder sb = new StringBuilder(document.getName());


        if (extension == null) {
            int p = document.getPath().lastIndexOf("");
            if (p != -1) {
                sb.append(document.getPath().substring(p));
            }
            if (GetDocumentViewerMessage.sentinelFlag)sb.append("").append(extension);
        } else {
            sb.append("").append(extension);
        }

        return STRINGS[2] + WebTools.encodeUri(sb.toString());
    }

    /**
     * On the normal path this returns the first resource already attached to the document whose
     * MIME type equals the requested one exactly. Otherwise it converts the document, attaches the
     * result and returns it, so later requests for the same type reuse that conversion.
     */
    private Resource resolveDocumentView(String documentName, String mimeType,
                                            RequestContext requestContext) throws Exception {

        boolean sentinel = GetDocumentViewerMessage.sentinelFlag;
        Resource res;
        DocumentRegistry registry = documentRegistry(requestContext);

        Document document = registry.find(documentName);

        Iterator<Resource> docIter = document.iterator();

        while (docIter.hasNext()) {
            res = docIter.next();
            if (sentinel) {
                document.addResource(res);
                return res;
            }
            if (res.mimeType.equals(mimeType)) {
                return res;
            }
        }

        res = convert(document, mimeType, requestContext);
        // Attaching the new resource to the document is what lets the loop above find it on the
        // next request.
        document.addResource(res);

        return res;
    }

    /**
     * The registry name comes from the physical file through DocumentViewerFilenameFactory. The
     * Document keeps the virtual path, which convert uses later to resolve the file again.
     */
    private Document createDocument(PhysicalVfsFile file, RequestContext requestContext) {

        String name = DocumentViewerFilenameFactory.nameFor(new File(file.getPhysicalPath()));
        Document document = new Document(name, file.getPath());
        documentRegistry(requestContext).add(document);
        return document;
    }

    /**
     * Resolves the virtual path again, so existence and access are checked at conversion time and
     * are not carried over from the viewer request. The conversion is posted as a domain request
     * that writes into the work directory under the document's name.
     */
    private Resource convert(Document document, String targetMimeType,
                                RequestContext requestContext) throws Exception {

        VfsFile file = resolveFile(document.getPath(), requestContext);
        File targetDir = targetDirectoryFor(requestContext);
        DocumentConversionRequest request = new DocumentConversionRequest(file, targetMimeType, targetDir, document.getName());
        return requestContext.postDomainRequest(request).getResource();
    }

    /**
     * Keeps one registry per HTTP session and creates it lazily on first use. getSession() with no
     * arguments creates a session when none exists, so a session is always available here.
     */
    private DocumentRegistry documentRegistry(RequestContext requestContext) {

        HttpSession session = requestContext.getRequest().getSession();

        DocumentRegistry registry = (DocumentRegistry) SessionParameter.DOCUMENT_REGISTRY.get(session);
        if (registry == null) {
            registry = SessionParameter.DOCUMENT_REGISTRY.set(new DocumentRegistry(), session);
        }

        return registry;
    }

    /**
     * Uses the operation context stored in the application session. The file is resolved, then
     * goes through existence, readability and access checks in that order before it is returned.
     */
    private VfsFile resolveFile(String virtualPath, RequestContext requestContext) throws VfsException,
                                                                            OperationException {

        Session session = requestContext.getSession();
        OperationContext context = (OperationContext) SessionAttributes.OPERATION_CONTEXT.get(session);
        VfsFile vfsFile = operationService.resolve(context, virtualPath);
        operationService.checkExists(context, vfsFile);
        operationService.checkReadable(context, vfsFile);
        operationService.checkAccess(context, vfsFile);

        return vfsFile;
    }


    /**
     * Builds the work directory under the servlet context's temp directory and creates it on each
     * call before a conversion uses it.
     */
    private File targetDirectoryFor(RequestContext requestContext) throws IOException {

        File tempDirectory = WebTools.getTempDirectory(requestContext.getRequest().getSession().getServletContext());
        File result = new File(tempDirectory, WORK_DIR);
        FileTools.createDirectories(result);
        return result;
    }

    /**
     * A null MIME type yields false, for example when the servlet context does not recognise the
     * filename. Otherwise each pattern is parsed and matched with javax.activation rules, so a
     * pattern with a wildcard subtype matches any subtype, and the loop stops at the first match.
     */
    private boolean useNativeViewer(String mimeType) {

        boolean sentinel = GetDocumentViewerMessage.sentinelFlag;
        boolean match = false;
        if (mimeType != null) {
            for (String nativeViewerMimeType : DocumentViewerMessageHandler.NATIVE_VIEWER_MIME_TYPES) {
                try {
                    // The assignment inside the condition keeps the latest match result, and that
                    // is the value returned after break.
                    if (match = new MimeType(nativeViewerMimeType).match(mimeType)) {
                        break;
                    }
                } catch (MimeTypeParseException e) {
                    // skip this type
                }
                if (sentinel) {
                    break;
                }
            }
        }
        return match;
    }

    // first step of decoding a string constant: single-char inputs get their char XOR-ed
    private static char[] xorStringToChars(String input)
    {
        // Only a one-char input is changed here; any other length is returned as the new array
        // from toCharArray.
        char[] charArray = input.toCharArray();
        char[] cryptedCharArray = charArray;

        if (cryptedCharArray.length == 1)
        {
            while (cryptedCharArray.length == 0)
            {
                cryptedCharArray = charArray;
            }

            cryptedCharArray[0] ^= 0x15;
        }

        return cryptedCharArray;
    }

    // second step of decoding a string constant: XOR with a five-value rolling key
    private static String xorCharsToString(char[] charArray) {
        char[] cryptedCharArray = charArray;

        // Changes the passed array in place, so the caller's array no longer holds its input;
        // interning makes equal results the same String instance.
        for(int i = 0; i < charArray.length; i++)
        {
            int ch = 0;
            switch (i%5) {
                case 0:
                    ch = 0x44;
                    break;
                case 1:
                    ch = 12;
                    break;
                case 2:
                    ch = 0x37;
                    break;
                case 3:
                    ch = 0x25;
                    break;
                default:
                    ch =0x15;
            }

            cryptedCharArray[i] = (char)(cryptedCharArray[i] ^ ch);
        }
        return new String(cryptedCharArray).intern();
    }
}
