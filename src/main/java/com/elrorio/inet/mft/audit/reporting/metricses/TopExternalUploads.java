/*
 * Ranks externally uploaded paths: the EXTERNAL_UPLOAD kind given to TopFiles picks the records
 * counted, copy clones the counts into a new instance, and accept dispatches to this type's
 * Visitor.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.util.BaseVisitor;
import com.elrorio.util.VisitorException;

/** Most externally uploaded files. */
public class TopExternalUploads extends TopFiles<TopExternalUploads.Visitor> {
    public TopExternalUploads() {
        super(LogRecord.Kind.EXTERNAL_UPLOAD);
    }

    public TopExternalUploads copy() {
        return copyTo(new TopExternalUploads());
    }

    public Object accept(Visitor visitor) throws VisitorException {
        return visitor.handle(this);
    }

    public interface Visitor extends BaseVisitor {
        Object handle(TopExternalUploads metrics) throws VisitorException;
    }
}
