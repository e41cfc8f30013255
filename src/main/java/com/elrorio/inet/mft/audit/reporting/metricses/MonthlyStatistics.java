/*
 * Fixes the period statistics to months within years: the constructor selects MONTH_OF_YEAR, copy
 * rebuilds the state on a fresh instance through copyTo, and accept double-dispatches to this
 * type's Visitor.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.util.BaseVisitor;
import com.elrorio.util.VisitorException;

/** Transfers per month of the year, averaged over the years read. */
public class MonthlyStatistics extends PeriodStatistics<MonthlyStatistics.Visitor> {
    public MonthlyStatistics() {
        super(Period.MONTH_OF_YEAR);
    }

    public MonthlyStatistics copy() {
        return copyTo(new MonthlyStatistics());
    }

    public Object accept(Visitor visitor) throws VisitorException {
        return visitor.handle(this);
    }

    public interface Visitor extends BaseVisitor {
        Object handle(MonthlyStatistics statistics) throws VisitorException;
    }
}
