/*
 * Gives the document viewer's web messages one common supertype under WebMsg; it adds no state and
 * passes both contexts straight to WebMsg's constructor.
 */
package com.elrorio.inet.mft.subsystems.docviewer.web;

import com.elrorio.inet.mft.transport.web.common.RequestContext;
import com.elrorio.inet.mft.transport.web.common.ResponseContext;
import com.elrorio.inet.mft.transport.web.common.WebMsg;

/** A message of the document viewer. */
public abstract class DocumentViewerMessage extends WebMsg {

    protected DocumentViewerMessage(RequestContext requestContext, ResponseContext responseContext) {
        super(requestContext, responseContext);
    }
}
