package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.audit.reporting.Metrics;
import com.elrorio.inet.mft.audit.reporting.Report;
import com.elrorio.util.BaseVisitor;
import com.elrorio.util.CalendarUtil;
import com.elrorio.util.DateUtil;
import com.elrorio.util.Guard;
import com.elrorio.util.VisitorException;

import java.util.Date;

/** Transfers per day of the week, averaged over the weeks read. */
public class DailyStatistics implements Metrics<DailyStatistics.Visitor> {
    private static final int DAYS_PER_WEEK = 7;
    private final DateMetricsBase base;

    public DailyStatistics() {
        this(new DateMetricsBase(DAYS_PER_WEEK));
    }

    private DailyStatistics(DateMetricsBase base) {
        Guard.notNull(base);
        this.base = base;
    }

    public void update(Report report, LogRecord record) {
        Date recordDate = new Date(record.getDate());
        this.base.update(record, DateUtil.getWeek(recordDate), CalendarUtil.getDayOfWeek(recordDate));
    }

    public void reset() {
        this.base.reset();
    }

    public DailyStatistics copy() {
        return new DailyStatistics(new DateMetricsBase(this.base));
    }

    public Object accept(Visitor visitor) throws VisitorException {
        return visitor.handle(this);
    }

    public int getInnerPeriods() {
        return this.base.getInnerPeriods();
    }

    public double[] getUploads() {
        return this.base.getUploads();
    }

    public void setUploads(double[] uploads) {
        this.base.setUploads(uploads);
    }

    public double[] getDownloads() {
        return this.base.getDownloads();
    }

    public void setDownloads(double[] downloads) {
        this.base.setDownloads(downloads);
    }

    public double[] getUploadElapsed() {
        return this.base.getUploadElapsed();
    }

    public void setUploadElapsed(double[] uploadElapsed) {
        this.base.setUploadElapsed(uploadElapsed);
    }

    public double[] getDownloadElapsed() {
        return this.base.getDownloadElapsed();
    }

    public void setDownloadElapsed(double[] downloadElapsed) {
        this.base.setDownloadElapsed(downloadElapsed);
    }

    public double[] getUploadThroughputs() {
        return this.base.getUploadThroughputs();
    }

    public void setUploadThroughputs(double[] uploadThroughputs) {
        this.base.setUploadThroughputs(uploadThroughputs);
    }

    public double[] getDownloadThroughputs() {
        return this.base.getDownloadThroughputs();
    }

    public void setDownloadThroughputs(double[] downloadThroughputs) {
        this.base.setDownloadThroughputs(downloadThroughputs);
    }

    public double[] getAverageUploads() {
        return this.base.getAverageUploads();
    }

    public double[] getAverageDownloads() {
        return this.base.getAverageDownloads();
    }

    public double[] getAverageUploadElapsed() {
        return this.base.getAverageUploadElapsed();
    }

    public double[] getAverageDownloadElapsed() {
        return this.base.getAverageDownloadElapsed();
    }

    public double[] getAverageUploadThroughputs() {
        return this.base.getAverageUploadThroughputs();
    }

    public double[] getAverageDownloadThroughputs() {
        return this.base.getAverageDownloadThroughputs();
    }

    public int getCounter() {
        return this.base.getCounter();
    }

    public void setCounter(int counter) {
        this.base.setCounter(counter);
    }

    public interface Visitor extends BaseVisitor {
        Object handle(DailyStatistics statistics) throws VisitorException;
    }
}
