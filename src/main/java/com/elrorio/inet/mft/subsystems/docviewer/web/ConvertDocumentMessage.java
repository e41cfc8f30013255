/*
 * Reads the document parameter of a viewer request and uses it two ways: the part before the last
 * dot names the document, and the servlet context maps the full name's extension to a MIME type.
 * The visitor dispatch calls the handler's handle method, and validation uses the validator's
 * overload for this message type, which checks the name part.
 */
package com.elrorio.inet.mft.subsystems.docviewer.web;

import com.elrorio.inet.mft.transport.web.common.RequestContext;
import com.elrorio.inet.mft.transport.web.common.ResponseContext;
import com.elrorio.util.Visitor;

import javax.servlet.http.HttpSession;

/** Asks for a viewer's document, named with the extension of the form wanted. */
public class ConvertDocumentMessage extends DocumentViewerMessage {

    private static final String DOCUMENT = "document";

    public ConvertDocumentMessage(RequestContext requestContext, ResponseContext responseContext) {
        super(requestContext, responseContext);
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getParametersString() {
        return DOCUMENT + '=' + getDocument();
    }

    /** The document's name without the extension. */
    public String getDocumentName() {
        String document = getDocument();
        // Cuts at the last dot, so "report.v2.pdf" gives "report.v2"; a name without a dot comes
        // back whole.
        int p = document.lastIndexOf('.');
        return p != -1 ? document.substring(0, p) : document;
    }

    /** The type of the form wanted, by the extension. */
    public String getMimeType() {
        // getSession(false) creates no session; with no session the type is null and no lookup is
        // made.
        HttpSession session = requestContext.getRequest().getSession(false);
        return session != null ? session.getServletContext().getMimeType(getDocument()) : null;
    }

    private String getDocument() {
        return requestContext.getParameter(DOCUMENT, "");
    }

    @Override
    protected void accept(Visitor visitor) {
        ((Handler) visitor).handle(this);
    }

    protected void validate(DocumentValidator validator) {
        validator.validate(this, getResult());
    }

    // -- Inner Classes

    public static interface Handler extends Visitor {
        void handle(ConvertDocumentMessage message);
    }
}
