/*
 * Ranks externally downloaded paths: the EXTERNAL_DOWNLOAD kind given to TopFiles picks the
 * records counted, copy clones the counts into a new instance, and accept dispatches to this
 * type's Visitor.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.util.BaseVisitor;
import com.elrorio.util.VisitorException;

/** Most externally downloaded files. */
public class TopExternalDownloads extends TopFiles<TopExternalDownloads.Visitor> {
    public TopExternalDownloads() {
        super(LogRecord.Kind.EXTERNAL_DOWNLOAD);
    }

    public TopExternalDownloads copy() {
        return copyTo(new TopExternalDownloads());
    }

    public Object accept(Visitor visitor) throws VisitorException {
        return visitor.handle(this);
    }

    public interface Visitor extends BaseVisitor {
        Object handle(TopExternalDownloads metrics) throws VisitorException;
    }
}
