/*
 * Maps each username to the timestamp of the last processed log record whose server status matches
 * STATUS. update filters records and writes into one map; reset clears that map, copy builds a new
 * instance from Lists.copyOf of it, and getLogons and setLogons expose or replace the same map
 * object.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.audit.reporting.Metrics;
import com.elrorio.inet.mft.audit.reporting.Report;
import com.elrorio.util.BaseVisitor;
import com.elrorio.util.Lists;
import com.elrorio.util.TextUtil;
import com.elrorio.util.VisitorException;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LastUserLogon implements Metrics<LastUserLogon.Visitor> {
   private static final String STATUS;
   /**
    * Not final: setLogons replaces it, and reset then clears whichever map is current, even one
    * the caller still holds.
    */
   private Map<String, Date> logons;
   private static final String TEXT;

   public LastUserLogon() {
      this(new HashMap());
   }

   private LastUserLogon(Map<String, Date> logons) {
      this.logons = logons;
   }

   public void update(Report report, LogRecord record) {
      // STATUS is set by the static block during class initialization, before any instance can
      // reach this line.
      if (record.serverStatusIs(STATUS)) {
         String username = record.getUsername();
         // A record with no username text is skipped, so a blank name never becomes a key.
         if (TextUtil.hasText(username)) {
            // put overwrites, so the last record processed wins, not the latest date: alice at
            // time 100 and then at time 50 leaves 50.
            this.logons.put(username, new Date(record.getDate()));
         }
      }

   }

   public void reset() {
      this.logons.clear();
   }

   public Map<String, Date> getLogons() {
      // Returns the live map, so any change the caller makes shows up in later updates and resets.
      return this.logons;
   }

   public void setLogons(Map<String, Date> logons) {
      this.logons = logons;
   }

   public LastUserLogon copy() {
      return new LastUserLogon(Lists.copyOf(this.logons));
   }

   public Object accept(Visitor visitor) throws VisitorException {
      return visitor.handle(this);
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
      return TEXT;
   }

   static {
      // each literal is XOR-decoded with a rotating five-value key
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      while (index < length) {
         int key;
         // The key cycle starts again every five characters: index 5 gives 5 % 5 = 0, so key 27.
         switch (index % 5) {
            case 0:
               key = 27;
               break;
            case 1:
               key = 16;
               break;
            case 2:
               key = 58;
               break;
            case 3:
               key = 7;
               break;
            default:
               key = 127;
         }
         chars[index] = (char)(chars[index] ^ key);
         index++;
      }
      TEXT = (new String(chars)).intern();

      chars = "".toCharArray();
      length = chars.length;
      index = 0;
      while (index < length) {
         int key;
         switch (index % 5) {
            case 0:
               key = 27;
               break;
            case 1:
               key = 16;
               break;
            case 2:
               key = 58;
               break;
            case 3:
               key = 7;
               break;
            default:
               key = 127;
         }
         chars[index] = (char)(chars[index] ^ key);
         index++;
      }
      // Decoded second, after TEXT, with the same keys.
      STATUS = (new String(chars)).intern();
   }

   public interface Visitor extends BaseVisitor {
      Object handle(LastUserLogon logon) throws VisitorException;
   }
}
