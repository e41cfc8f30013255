/*
 * Buckets each log record by its date into an outer period number and an inner slot, then passes
 * both with the record to the base class's update. The Period enum decides the split: DAY_OF_WEEK
 * takes the week from DateUtil and the day from CalendarUtil, and MONTH_OF_YEAR takes the year and
 * the month. Its slot count, 7 or 12, is handed to the base constructor. copyTo lets a subclass
 * clone itself by calling copyFrom on the new instance with this one.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.audit.reporting.Metrics;
import com.elrorio.inet.mft.audit.reporting.Report;
import com.elrorio.util.BaseVisitor;
import com.elrorio.util.CalendarUtil;
import com.elrorio.util.DateUtil;

import java.util.Date;

/** Transfers per inner period of an outer period, averaged over the outer periods read. */
public abstract class PeriodStatistics<V extends BaseVisitor> extends DateMetricsBase implements Metrics<V> {
    /**
     * Chosen once in the constructor and read on every update.
     */
    private final Period period;

    protected PeriodStatistics(Period period) {
        super(period.innerPeriods);
        this.period = period;
    }

    public void update(Report report, LogRecord record) {
        Date recordDate = new Date(record.getDate());
        update(record, period.outerPeriod(recordDate), period.innerPeriod(recordDate));
    }

    protected <T extends PeriodStatistics<V>> T copyTo(T copy) {
        copy.copyFrom(this);
        return copy;
    }

    /** An inner period within its outer period. */
    public enum Period {
        DAY_OF_WEEK(7) {
            long outerPeriod(Date date) {
                return DateUtil.getWeek(date);
            }

            int innerPeriod(Date date) {
                return CalendarUtil.getDayOfWeek(date);
            }
        },
        MONTH_OF_YEAR(12) {
            long outerPeriod(Date date) {
                return DateUtil.getYear(date);
            }

            int innerPeriod(Date date) {
                return CalendarUtil.getMonth(date);
            }
        };

        private final int innerPeriods;

        Period(int innerPeriods) {
            this.innerPeriods = innerPeriods;
        }

        abstract long outerPeriod(Date date);

        abstract int innerPeriod(Date date);
    }
}
