/*
 * Adds one for every ATTACHMENT_RECEIVED record it sees; copy transfers the count reached so far
 * to a fresh instance.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;

/** Number of file attachments received. */
public class TotalFileAttachmentsReceived extends TotalRecords {
    public TotalFileAttachmentsReceived() {
        super(LogRecord.Kind.ATTACHMENT_RECEIVED);
    }

    public TotalFileAttachmentsReceived copy() {
        return copyTo(new TotalFileAttachmentsReceived());
    }
}
