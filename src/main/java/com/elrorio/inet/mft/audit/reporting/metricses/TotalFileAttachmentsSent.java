/*
 * Adds one for every ATTACHMENT_SENT record it sees; copy transfers the count reached so far to a
 * fresh instance.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;

/** Number of file attachments sent. */
public class TotalFileAttachmentsSent extends TotalRecords {
    public TotalFileAttachmentsSent() {
        super(LogRecord.Kind.ATTACHMENT_SENT);
    }

    public TotalFileAttachmentsSent copy() {
        return copyTo(new TotalFileAttachmentsSent());
    }
}
