/*
 * Carries a request to open the document viewer. The target file comes from a request parameter,
 * and its MIME type is looked up from the servlet context by that filename. Visiting dispatches
 * the message to a Handler, and validate passes the message and its result to a DocumentValidator.
 */
package com.elrorio.inet.mft.subsystems.docviewer.web;

import com.elrorio.inet.mft.transport.web.common.RequestContext;
import com.elrorio.inet.mft.transport.web.common.ResponseContext;
import com.elrorio.util.Visitor;

import javax.servlet.http.HttpSession;

public class GetDocumentViewerMessage extends DocumentViewerMessage {

    /**
     * Public and static, so every message and thread shares one value;
     * DocumentViewerMessageHandler reads it and flips it.
     */
    public static boolean sentinelFlag;
	private static final String[] STRINGS = {decode(""), decode(""), decode("")};

    public GetDocumentViewerMessage(RequestContext requestContext, ResponseContext responseContext) {
		super(requestContext, responseContext);
	}


	@Override
	public String getName() {
		return STRINGS[2];
	}
	
	@Override
	public String getParametersString() {
		// A fixed label followed by the raw filename.
		return STRINGS[1] + getFilename();
	}

	public String getFilename() {
		// Passes an empty string as the fallback when the parameter is absent.
		return requestContext.getParameter(STRINGS[0], "");
	}

	public String getMimeType() {
		// getSession(false) never creates a session, so there is no MIME type without one; the
		// servlet context also returns null for an unknown extension.
		HttpSession session = requestContext.getRequest().getSession(false);
		return session != null ? session.getServletContext().getMimeType(getFilename()) : null;
	}

	/**
	 * A visitor that is not a Handler causes a ClassCastException here.
	 */
	@Override
	protected void accept(Visitor visitor) {
		((Handler) visitor).handle(this);
	}

	protected void validate(DocumentValidator validator) {
		validator.validate(this, getResult());
	}

	// XOR-decodes a string constant with a five-value rolling key
	private static String decode(String input) {
		// toCharArray returns a new array, so the key is applied in place without changing the
		// input string.
		char[] chars = input.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 32;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 79;
					break;
				default:
					key = 94;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

	// -- Inner Classes
	
	public static interface Handler extends Visitor {
		void handle(GetDocumentViewerMessage message);
	}
}
