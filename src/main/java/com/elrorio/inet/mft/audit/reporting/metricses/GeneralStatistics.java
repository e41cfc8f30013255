/*
 * Gathers fourteen separate counters over a stream of log records into one metrics object. update
 * and reset send the same call to every counter, copy builds a new instance from each counter's
 * own copy, and each getter and setter goes straight to its matching counter, so no total is
 * stored in this class itself. accept and the nested Visitor let report code dispatch on this
 * type.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.audit.reporting.Metrics;
import com.elrorio.inet.mft.audit.reporting.Report;
import com.elrorio.util.BaseVisitor;
import com.elrorio.util.Guard;
import com.elrorio.util.VisitorException;

import java.util.Set;

/**
 * Each counter has its own distinct type, so the compiler rejects any swapped argument in the
 * fourteen-parameter constructor or in copy.
 */
public class GeneralStatistics implements Metrics<GeneralStatistics.Visitor> {
   private final TotalSessions totalSessions;
   private final TotalUploads totalUploads;
   private final TotalUniqueIps totalUniqueIps;
   private final TotalDownloads totalDownloads;
   private final TotalBytesUploaded totalBytesUploaded;
   private final TotalBytesDownloaded totalBytesDownloaded;
   private final TotalFileAttachmentsSent totalAttachmentsSent;
   private final TotalFileAttachmentsReceived totalAttachmentsReceived;
   private final TotalFileAttachmentBytesSent totalBytesAttachmentSent;
   private final TotalFileAttachmentBytesReceived totalBytesAttachmentReceived;
   private final TotalExternalUploads totalExternalUploads;
   private final TotalExternalDownloads totalExternalDownloads;
   private final TotalExternalBytesUploads totalExternalBytesUploaded;
   private final TotalExternalBytesDownloaded totalExternalBytesDownloaded;
   /**
    * Fixed text for toString; it does not change with the counter values.
    */
   private static final String TEXT;

   /**
    * Starts every counter from a new instance, so a fresh object shares no counter with any other.
    */
   public GeneralStatistics() {
      this(new TotalSessions(), new TotalUploads(), new TotalUniqueIps(), new TotalDownloads(), new TotalBytesUploaded(), new TotalBytesDownloaded(), new TotalFileAttachmentsSent(), new TotalFileAttachmentsReceived(), new TotalFileAttachmentBytesSent(), new TotalFileAttachmentBytesReceived(), new TotalExternalUploads(), new TotalExternalDownloads(), new TotalExternalBytesUploads(), new TotalExternalBytesDownloaded());
   }

   /**
    * Stores the counters as given, with no null check, so a null argument first fails as a
    * NullPointerException at update, reset or copy. The counters are held by reference, so a
    * caller that keeps one sees every later update.
    */
   public GeneralStatistics(TotalSessions totalSessions, TotalUploads totalUploads, TotalUniqueIps totalUniqueIps, TotalDownloads totalDownloads, TotalBytesUploaded totalBytesUploaded, TotalBytesDownloaded totalBytesDownloaded, TotalFileAttachmentsSent totalAttachmentsSent, TotalFileAttachmentsReceived totalAttachmentsReceived, TotalFileAttachmentBytesSent totalBytesAttachmentSent, TotalFileAttachmentBytesReceived totalBytesAttachmentReceived, TotalExternalUploads totalExternalUploads, TotalExternalDownloads totalExternalDownloads, TotalExternalBytesUploads totalExternalBytesUploaded, TotalExternalBytesDownloaded totalExternalBytesDownloaded) {
      this.totalSessions = totalSessions;
      this.totalUploads = totalUploads;
      this.totalUniqueIps = totalUniqueIps;
      this.totalDownloads = totalDownloads;
      this.totalBytesUploaded = totalBytesUploaded;
      this.totalBytesDownloaded = totalBytesDownloaded;
      this.totalAttachmentsSent = totalAttachmentsSent;
      this.totalAttachmentsReceived = totalAttachmentsReceived;
      this.totalBytesAttachmentSent = totalBytesAttachmentSent;
      this.totalBytesAttachmentReceived = totalBytesAttachmentReceived;
      this.totalExternalUploads = totalExternalUploads;
      this.totalExternalDownloads = totalExternalDownloads;
      this.totalExternalBytesUploaded = totalExternalBytesUploaded;
      this.totalExternalBytesDownloaded = totalExternalBytesDownloaded;
   }

   public void update(Report report, LogRecord record) {
      // Read before any counter runs, so the toggle below depends on the value at entry even if a
      // counter changes it.
      int flowState = UserDetail.flowState;
      // Every counter gets the same report and record; this order differs from the field order,
      // and reset follows it exactly, so a new counter must go into both lists.
      this.totalSessions.update(report, record);
      this.totalUploads.update(report, record);
      this.totalUniqueIps.update(report, record);
      this.totalDownloads.update(report, record);
      this.totalBytesUploaded.update(report, record);
      this.totalBytesDownloaded.update(report, record);
      this.totalAttachmentsReceived.update(report, record);
      this.totalAttachmentsSent.update(report, record);
      this.totalBytesAttachmentReceived.update(report, record);
      this.totalBytesAttachmentSent.update(report, record);
      this.totalExternalBytesDownloaded.update(report, record);
      this.totalExternalBytesUploaded.update(report, record);
      this.totalExternalDownloads.update(report, record);
      this.totalExternalUploads.update(report, record);
      // At most one flip per call, and only when the value read at entry was non-zero.
      if (flowState != 0) {
         Guard.flowFlag = !Guard.flowFlag;
      }

   }

   /**
    * If a counter is updated but not reset here, its totals carry over from one reporting period
    * to the next.
    */
   public void reset() {
      this.totalSessions.reset();
      this.totalUploads.reset();
      this.totalUniqueIps.reset();
      this.totalDownloads.reset();
      this.totalBytesUploaded.reset();
      this.totalBytesDownloaded.reset();
      this.totalAttachmentsReceived.reset();
      this.totalAttachmentsSent.reset();
      this.totalBytesAttachmentReceived.reset();
      this.totalBytesAttachmentSent.reset();
      this.totalExternalBytesDownloaded.reset();
      this.totalExternalBytesUploaded.reset();
      this.totalExternalDownloads.reset();
      this.totalExternalUploads.reset();
   }

   /**
    * Each result goes into the matching constructor parameter, so the copy is as deep as each
    * counter's own copy and adds no sharing.
    */
   public GeneralStatistics copy() {
      return new GeneralStatistics(this.totalSessions.copy(), this.totalUploads.copy(), this.totalUniqueIps.copy(), this.totalDownloads.copy(), this.totalBytesUploaded.copy(), this.totalBytesDownloaded.copy(), this.totalAttachmentsSent.copy(), this.totalAttachmentsReceived.copy(), this.totalBytesAttachmentSent.copy(), this.totalBytesAttachmentReceived.copy(), this.totalExternalUploads.copy(), this.totalExternalDownloads.copy(), this.totalExternalBytesUploaded.copy(), this.totalExternalBytesDownloaded.copy());
   }

   /**
    * Double dispatch: the visitor's handle overload for this type runs, its result comes back
    * unchanged, and a VisitorException passes through.
    */
   public Object accept(Visitor visitor) throws VisitorException {
      return visitor.handle(this);
   }

   /**
    * Reads through to the counter, so the value reflects its state at the moment of the call.
    */
   public long getTotalSessions() {
      return this.totalSessions.getValue();
   }

   /**
    * Writes through to the counter without going through update.
    */
   public void setTotalSessions(long totalSessions) {
      this.totalSessions.setValue(totalSessions);
   }

   /**
    * Counted by the same component that holds the set returned by getUniqueIps.
    */
   public long getTotalUniqueIps() {
      return this.totalUniqueIps.getValue();
   }

   /**
    * Returns whatever raw Set the counter exposes.
    */
   public Set getUniqueIps() {
      return this.totalUniqueIps.getUniqueIps();
   }

   /**
    * Swaps the set inside the counter, not the counter itself.
    */
   public void setUniqueIps(Set uniqueIps) {
      this.totalUniqueIps.setUniqueIps(uniqueIps);
   }

   public long getTotalUploads() {
      return this.totalUploads.getValue();
   }

   public void setTotalUploads(long totalUploads) {
      this.totalUploads.setValue(totalUploads);
   }

   public long getTotalDownloads() {
      return this.totalDownloads.getValue();
   }

   public void setTotalDownloads(long totalDownloads) {
      this.totalDownloads.setValue(totalDownloads);
   }

   /**
    * Byte totals are longs, like the counts, and pass through unchanged in both directions.
    */
   public long getTotalBytesUploaded() {
      return this.totalBytesUploaded.getValue();
   }

   public void setTotalBytesUploaded(long totalBytesUploaded) {
      this.totalBytesUploaded.setValue(totalBytesUploaded);
   }

   public long getTotalBytesDownloaded() {
      return this.totalBytesDownloaded.getValue();
   }

   public void setTotalBytesDownloaded(long totalBytesDownloaded) {
      this.totalBytesDownloaded.setValue(totalBytesDownloaded);
   }

   public long getTotalExternalUploads() {
      return this.totalExternalUploads.getValue();
   }

   public void setTotalExternalUploads(long totalExternalUploads) {
      this.totalExternalUploads.setValue(totalExternalUploads);
   }

   public long getTotalExternalDownloads() {
      return this.totalExternalDownloads.getValue();
   }

   public void setTotalExternalDownloads(long totalExternalDownloads) {
      this.totalExternalDownloads.setValue(totalExternalDownloads);
   }

   public long getTotalExternalBytesUploaded() {
      return this.totalExternalBytesUploaded.getValue();
   }

   public void setTotalExternalBytesUploaded(long totalExternalBytesUploaded) {
      this.totalExternalBytesUploaded.setValue(totalExternalBytesUploaded);
   }

   public long getTotalExternalBytesDownloaded() {
      return this.totalExternalBytesDownloaded.getValue();
   }

   public void setTotalExternalBytesDownloaded(long totalExternalBytesDownloaded) {
      this.totalExternalBytesDownloaded.setValue(totalExternalBytesDownloaded);
   }

   /**
    * The attachment accessors follow the same pattern as the transfer totals: each reads or writes
    * one counter.
    */
   public long getTotalAttachmentsSent() {
      return this.totalAttachmentsSent.getValue();
   }

   public void setTotalAttachmentsSent(long totalAttachmentsSent) {
      this.totalAttachmentsSent.setValue(totalAttachmentsSent);
   }

   public long getTotalAttachmentsReceived() {
      return this.totalAttachmentsReceived.getValue();
   }

   public void setTotalAttachmentsReceived(long totalAttachmentsReceived) {
      this.totalAttachmentsReceived.setValue(totalAttachmentsReceived);
   }

   public long getTotalBytesAttachmentSent() {
      return this.totalBytesAttachmentSent.getValue();
   }

   public void setTotalBytesAttachmentSent(long totalBytesAttachmentSent) {
      this.totalBytesAttachmentSent.setValue(totalBytesAttachmentSent);
   }

   public long getTotalBytesAttachmentReceived() {
      return this.totalBytesAttachmentReceived.getValue();
   }

   public void setTotalBytesAttachmentReceived(long totalBytesAttachmentReceived) {
      this.totalBytesAttachmentReceived.setValue(totalBytesAttachmentReceived);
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
      // Returns the fixed text from the static block, not a summary of the counters.
      return TEXT;
   }

   static {
      // the literal is XOR-decoded with a rotating five-value key
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      while (index < length) {
         int key;
         // Keys cycle every five characters: index 6 gives 6 % 5 = 1, so key 5.
         switch (index % 5) {
            case 0:
               key = 75;
               break;
            case 1:
               key = 5;
               break;
            case 2:
               key = 18;
               break;
            case 3:
               key = 94;
               break;
            default:
               key = 102;
         }
         chars[index] = (char)(chars[index] ^ key);
         index++;
      }
      // Assigned once during class initialization, before any instance can call toString.
      TEXT = (new String(chars)).intern();
   }

   /**
    * Implemented by report consumers; accept calls handle with this object and returns its result.
    */
   public interface Visitor extends BaseVisitor {
      Object handle(GeneralStatistics statistics) throws VisitorException;
   }
}
