/*
 * Ranks upload paths: the UPLOAD kind given to TopFiles selects the records counted, copy clones
 * the counts into a new instance, and accept dispatches to this type's Visitor.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.util.BaseVisitor;
import com.elrorio.util.VisitorException;

/** Most uploaded files. */
public class TopUploads extends TopFiles<TopUploads.Visitor> {
    public TopUploads() {
        super(LogRecord.Kind.UPLOAD);
    }

    public TopUploads copy() {
        return copyTo(new TopUploads());
    }

    public Object accept(Visitor visitor) throws VisitorException {
        return visitor.handle(this);
    }

    public interface Visitor extends BaseVisitor {
        Object handle(TopUploads metrics) throws VisitorException;
    }
}
