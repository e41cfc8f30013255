/*
 * Holds one validate overload per viewer message type; each sets an error key on the result when
 * the message's name is empty, and otherwise leaves the result alone.
 */
package com.elrorio.inet.mft.subsystems.docviewer.web;

import com.elrorio.inet.mft.transport.web.common.ResponseResult;

/** Checks the document viewer's messages name a file or document. */
public class DocumentValidator {

    private static final String MISSING_FILENAME = "error.docviewer.missingFilename";
    private static final String MISSING_DOCUMENT = "error.docviewer.missingDocument";

    public void validate(GetDocumentViewerMessage message, ResponseResult result) {
        if (message.getFilename().isEmpty())
            result.setErrorKey(MISSING_FILENAME);
    }

    public void validate(ConvertDocumentMessage message, ResponseResult result) {
        // For a convert message the name before the extension is checked, so ".pdf" also counts as
        // missing: its only dot is at index 0.
        if (message.getDocumentName().isEmpty())
            result.setErrorKey(MISSING_DOCUMENT);
    }
}
