/*
 * Accumulates transfer statistics in slots indexed by an inner period, and counts the distinct
 * outer periods seen so that counts can be averaged per outer period. update adds one log record
 * at a time; the getAverage methods then derive averages from the sums, either per outer period or
 * per transfer. reset clears everything, while the copy constructor and copyFrom duplicate it.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;

import java.util.HashSet;
import java.util.Set;

/** Transfer counts, elapsed times and throughputs per inner period (hour, weekday, month) of an outer period. */
public class DateMetricsBase {
    /**
     * Fixes the length of every array built by the constructor and by reset; the innerPeriod
     * passed to update must lie in [0, innerPeriods) or indexing throws.
     */
    private final int innerPeriods;
    private final Set<Long> outerPeriods;
    private double[] uploads;
    private double[] downloads;
    private double[] uploadElapsed;
    private double[] downloadElapsed;
    private double[] uploadThroughputs;
    private double[] downloadThroughputs;
    /**
     * Holds the number of distinct outer periods; update, reset and copyFrom keep it equal to
     * outerPeriods.size(), but setCounter can set it to any value.
     */
    private int counter;

    public DateMetricsBase(int innerPeriods) {
        this.innerPeriods = innerPeriods;
        this.outerPeriods = new HashSet<Long>();
        this.uploads = new double[innerPeriods];
        this.downloads = new double[innerPeriods];
        this.uploadElapsed = new double[innerPeriods];
        this.downloadElapsed = new double[innerPeriods];
        this.uploadThroughputs = new double[innerPeriods];
        this.downloadThroughputs = new double[innerPeriods];
    }

    public DateMetricsBase(DateMetricsBase base) {
        this(base.innerPeriods);
        // The arrays created by this(...) are replaced by clones, so the copy shares no array with
        // its source.
        copyFrom(base);
    }

    /**
     * Clones every array and the set contents; innerPeriods stays this object's own, while the
     * arrays take the source's lengths.
     */
    protected void copyFrom(DateMetricsBase base) {
        outerPeriods.clear();
        outerPeriods.addAll(base.outerPeriods);
        uploads = base.uploads.clone();
        downloads = base.downloads.clone();
        uploadElapsed = base.uploadElapsed.clone();
        downloadElapsed = base.downloadElapsed.clone();
        uploadThroughputs = base.uploadThroughputs.clone();
        downloadThroughputs = base.downloadThroughputs.clone();
        counter = base.counter;
    }

    public void update(LogRecord record, long outerPeriod, int innerPeriod) {
        // The first record of a new outer period raises counter even when that record is neither
        // an upload nor a download.
        if (outerPeriods.add(outerPeriod))
            counter++;
        // Other record kinds only mark their outer period as seen. For an upload or download, the
        // elapsed time and throughput are parsed from the record text.
        if (record.getKind() == LogRecord.Kind.UPLOAD) {
            FileTransferData data = FileTransferData.dataFor(record.getText());
            uploads[innerPeriod]++;
            uploadElapsed[innerPeriod] += data.elapsedTime;
            uploadThroughputs[innerPeriod] += data.throughput;
        } else if (record.getKind() == LogRecord.Kind.DOWNLOAD) {
            FileTransferData data = FileTransferData.dataFor(record.getText());
            downloads[innerPeriod]++;
            downloadElapsed[innerPeriod] += data.elapsedTime;
            downloadThroughputs[innerPeriod] += data.throughput;
        }
    }

    /**
     * New arrays are allocated instead of zeroing the old ones, so arrays handed out earlier by
     * the getters keep their values.
     */
    public void reset() {
        outerPeriods.clear();
        uploads = new double[innerPeriods];
        downloads = new double[innerPeriods];
        uploadElapsed = new double[innerPeriods];
        downloadElapsed = new double[innerPeriods];
        uploadThroughputs = new double[innerPeriods];
        downloadThroughputs = new double[innerPeriods];
        counter = 0;
    }

    public int getInnerPeriods() {
        return innerPeriods;
    }

    /**
     * The getters return the live arrays and the setters keep the reference passed in; neither
     * makes a copy.
     */
    public double[] getUploads() {
        return uploads;
    }

    public void setUploads(double[] uploads) {
        this.uploads = uploads;
    }

    public double[] getDownloads() {
        return downloads;
    }

    public void setDownloads(double[] downloads) {
        this.downloads = downloads;
    }

    public double[] getUploadElapsed() {
        return uploadElapsed;
    }

    public void setUploadElapsed(double[] uploadElapsed) {
        this.uploadElapsed = uploadElapsed;
    }

    public double[] getDownloadElapsed() {
        return downloadElapsed;
    }

    public void setDownloadElapsed(double[] downloadElapsed) {
        this.downloadElapsed = downloadElapsed;
    }

    public double[] getUploadThroughputs() {
        return uploadThroughputs;
    }

    public void setUploadThroughputs(double[] uploadThroughputs) {
        this.uploadThroughputs = uploadThroughputs;
    }

    public double[] getDownloadThroughputs() {
        return downloadThroughputs;
    }

    public void setDownloadThroughputs(double[] downloadThroughputs) {
        this.downloadThroughputs = downloadThroughputs;
    }

    /**
     * Gives transfers per outer period. For example, two uploads in slot 3 on one day and one on
     * another day give uploads[3] = 3 and counter = 2, so the average is 1.5.
     */
    public double[] getAverageUploads() {
        return divide(uploads, counter);
    }

    public double[] getAverageDownloads() {
        return divide(downloads, counter);
    }

    /**
     * Gives elapsed time per transfer in each slot: uploadElapsed[2] = 30 with uploads[2] = 3
     * gives 10.
     */
    public double[] getAverageUploadElapsed() {
        return divide(uploadElapsed, uploads);
    }

    public double[] getAverageDownloadElapsed() {
        return divide(downloadElapsed, downloads);
    }

    public double[] getAverageUploadThroughputs() {
        return divide(uploadThroughputs, uploads);
    }

    public double[] getAverageDownloadThroughputs() {
        return divide(downloadThroughputs, downloads);
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    /**
     * A zero divisor gives 0 instead of NaN or Infinity, which covers a base with no records.
     */
    private static double[] divide(double[] values, int divisor) {
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++)
            result[i] = divisor == 0 ? 0 : values[i] / divisor;
        return result;
    }

    /**
     * Divides slot by slot; a slot with no transfers gives 0. The divisors array must be at least
     * as long as values.
     */
    private static double[] divide(double[] values, double[] divisors) {
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++)
            result[i] = divisors[i] == 0 ? 0 : values[i] / divisors[i];
        return result;
    }
}
