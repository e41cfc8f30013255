/*
 * Sorts log records into buckets by day and by hour of day, and exposes per-hour upload and
 * download counts, elapsed times, throughputs and their averages. All state lives in one
 * DateMetricsBase built with HOURS_PER_DAY as its inner period count. update takes the day and
 * hour from each record's timestamp and passes them to that base, and every getter and setter
 * delegates to it.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.audit.reporting.Metrics;
import com.elrorio.inet.mft.audit.reporting.Report;
import com.elrorio.util.Guard;
import com.elrorio.util.BaseVisitor;
import com.elrorio.util.CalendarUtil;
import com.elrorio.util.DateUtil;
import com.elrorio.util.VisitorException;

import java.util.Date;

public class HourlyStatistics implements Metrics<HourlyStatistics.Visitor> {
   private static final int HOURS_PER_DAY = 24;
   /**
    * The only holder of the hourly arrays and the counter; this class keeps no totals of its own.
    */
   private final DateMetricsBase base;
   private static final String TEXT;

   public HourlyStatistics() {
      // Builds the base with 24 inner periods.
      this(new DateMetricsBase(HOURS_PER_DAY));
   }

   /**
    * Private, so only this class can pass in a base; Guard rejects a null one.
    */
   private HourlyStatistics(DateMetricsBase base) {
      Guard.notNull(base);
      this.base = base;
   }

   public void update(Report report, LogRecord record) {
      // record.getDate() is read as epoch milliseconds, and both day and hour come from this one
      // Date, so they always describe the same instant.
      Date recordDate = new Date(record.getDate());
      int hour = CalendarUtil.getHour(recordDate);
      // The base receives the record with its day from DateUtil and its hour from CalendarUtil.
      this.base.update(record, DateUtil.getDay(recordDate), hour);
   }

   public void reset() {
      this.base.reset();
   }

   public HourlyStatistics copy() {
      // The copy is built around a new base made from this one by the DateMetricsBase copy
      // constructor, so later updates to either instance go to a different base object.
      return new HourlyStatistics(new DateMetricsBase(this.base));
   }

   public Object accept(Visitor visitor) throws VisitorException {
      return visitor.handle(this);
   }

   /**
    * The base reports this count; an instance made by the public constructor built its base with
    * HOURS_PER_DAY.
    */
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

   /**
    * Each average comes from the base.
    */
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

   /**
    * Writes straight into the base, alongside the arrays the setters above replace.
    */
   public void setCounter(int counter) {
      this.base.setCounter(counter);
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (obj != null && this.getClass() == obj.getClass()) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public String toString() {
      // Returns the fixed text from the static block.
      return TEXT;
   }

   static {
      // the literal is XOR-decoded with a rotating five-value key
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      while (index < length) {
         int key;
         // Index 4 falls to the default branch and uses key 92.
         switch (index % 5) {
            case 0:
               key = 76;
               break;
            case 1:
               key = 88;
               break;
            case 2:
               key = 104;
               break;
            case 3:
               key = 89;
               break;
            default:
               key = 92;
         }
         chars[index] = (char)(chars[index] ^ key);
         index++;
      }
      TEXT = (new String(chars)).intern();
   }

   public interface Visitor extends BaseVisitor {
      Object handle(HourlyStatistics statistics) throws VisitorException;
   }
}
