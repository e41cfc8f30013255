/*
 * Counts sent attachments by file path: the constructor passes ATTACHMENT_SENT for TopFiles to
 * filter on, copy moves the counts to a new instance, and accept calls this class's Visitor.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.util.BaseVisitor;
import com.elrorio.util.VisitorException;

/** Most sent file attachments. */
public class TopAttachmentsSent extends TopFiles<TopAttachmentsSent.Visitor> {
    public TopAttachmentsSent() {
        super(LogRecord.Kind.ATTACHMENT_SENT);
    }

    public TopAttachmentsSent copy() {
        return copyTo(new TopAttachmentsSent());
    }

    public Object accept(Visitor visitor) throws VisitorException {
        return visitor.handle(this);
    }

    public interface Visitor extends BaseVisitor {
        Object handle(TopAttachmentsSent metrics) throws VisitorException;
    }
}
