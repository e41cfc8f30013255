/*
 * Sums the byte counts of ATTACHMENT_SENT records into a long total; copy transfers the total
 * reached so far to a fresh instance.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;

/** Bytes of file attachments sent. */
public class TotalFileAttachmentBytesSent extends TotalBytes {
    public TotalFileAttachmentBytesSent() {
        super(LogRecord.Kind.ATTACHMENT_SENT);
    }

    public TotalFileAttachmentBytesSent copy() {
        return copyTo(new TotalFileAttachmentBytesSent());
    }
}
