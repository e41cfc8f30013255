/*
 * Sums the byte counts of ATTACHMENT_RECEIVED records into a long total; copy transfers the total
 * reached so far to a fresh instance.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;

/** Bytes of file attachments received. */
public class TotalFileAttachmentBytesReceived extends TotalBytes {
    public TotalFileAttachmentBytesReceived() {
        super(LogRecord.Kind.ATTACHMENT_RECEIVED);
    }

    public TotalFileAttachmentBytesReceived copy() {
        return copyTo(new TotalFileAttachmentBytesReceived());
    }
}
