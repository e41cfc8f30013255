/*
 * Counts received attachments by file path: the constructor fixes the kind ATTACHMENT_RECEIVED for
 * TopFiles to filter on, copy carries the counts into a fresh instance, and accept routes to this
 * class's own Visitor.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.util.BaseVisitor;
import com.elrorio.util.VisitorException;

/** Most received file attachments. */
public class TopAttachmentsReceived extends TopFiles<TopAttachmentsReceived.Visitor> {
    public TopAttachmentsReceived() {
        super(LogRecord.Kind.ATTACHMENT_RECEIVED);
    }

    public TopAttachmentsReceived copy() {
        return copyTo(new TopAttachmentsReceived());
    }

    public Object accept(Visitor visitor) throws VisitorException {
        return visitor.handle(this);
    }

    public interface Visitor extends BaseVisitor {
        Object handle(TopAttachmentsReceived metrics) throws VisitorException;
    }
}
