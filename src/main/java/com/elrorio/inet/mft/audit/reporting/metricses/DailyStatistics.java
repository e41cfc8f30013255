/*
 * Counts transfers by day of the week, using PeriodStatistics set to DAY_OF_WEEK. copy passes a
 * new instance to the inherited copyTo, and accept sends this object to the handle method of the
 * Visitor declared below.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.util.BaseVisitor;
import com.elrorio.util.VisitorException;

/** Transfers per day of the week, averaged over the weeks read. */
public class DailyStatistics extends PeriodStatistics<DailyStatistics.Visitor> {
    public DailyStatistics() {
        super(Period.DAY_OF_WEEK);
    }

    public DailyStatistics copy() {
        return copyTo(new DailyStatistics());
    }

    public Object accept(Visitor visitor) throws VisitorException {
        return visitor.handle(this);
    }

    public interface Visitor extends BaseVisitor {
        Object handle(DailyStatistics statistics) throws VisitorException;
    }
}
