/*
 * Holds one file transfer's path, elapsed time and throughput in final public fields, built
 * directly or parsed from text by dataFor. A static initializer fills a three-entry label table
 * once at class load, and toString mixes those labels with the field values.
 */
package com.elrorio.inet.mft.audit.reporting.metricses;

import com.elrorio.util.Guard;

import java.util.Scanner;

public class FileTransferData {
   public final String path;
   public final long elapsedTime;
   public final long throughput;
   /**
    * Label table for toString, read in the order 2, 0, 1 and assigned only once all three entries
    * are built.
    */
   private static final String[] strings;

   public static FileTransferData dataFor(String text) {
      // The path is the first token, and each number falls back to 0 when no token is left, so
      // one-token text gives (path, 0, 0); empty text makes next() throw NoSuchElementException,
      // and a non-integer token makes nextLong throw InputMismatchException.
      Scanner scanner = (new Scanner(text)).useDelimiter("");
      String path = scanner.next();
      long elapsedTime = scanner.hasNext() ? scanner.nextLong() : 0L;
      long throughput = scanner.hasNext() ? scanner.nextLong() : 0L;
      return new FileTransferData(path, elapsedTime, throughput);
   }

   public FileTransferData(String path, long elapsedTime, long throughput) {
      // Only the path is checked; both numbers are stored as given with no range check, so
      // negative values pass.
      Guard.notNull(path);
      this.path = path;
      this.elapsedTime = elapsedTime;
      this.throughput = throughput;
   }

   @Override
   public String toString() {
      // A quote closes the path and a brace closes the whole string.
      return strings[2] + this.path + '\'' + strings[0] + this.elapsedTime + strings[1] + this.throughput + '}';
   }

   static {
      String[] decoded = new String[3];

      // each literal is XOR-decoded with a rotating five-value key
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      while (index < length) {
         int key;
         // The key repeats every five characters: index 7 gives 7 % 5 = 2, so key 66.
         switch (index % 5) {
            case 0:
               key = 110;
               break;
            case 1:
               key = 16;
               break;
            case 2:
               key = 66;
               break;
            case 3:
               key = 95;
               break;
            default:
               key = 72;
         }
         chars[index] = (char)(chars[index] ^ key);
         index++;
      }
      decoded[0] = (new String(chars)).intern();

      chars = "".toCharArray();
      length = chars.length;
      index = 0;
      while (index < length) {
         int key;
         switch (index % 5) {
            case 0:
               key = 110;
               break;
            case 1:
               key = 16;
               break;
            case 2:
               key = 66;
               break;
            case 3:
               key = 95;
               break;
            default:
               key = 72;
         }
         chars[index] = (char)(chars[index] ^ key);
         index++;
      }
      decoded[1] = (new String(chars)).intern();

      chars = "".toCharArray();
      length = chars.length;
      index = 0;
      while (index < length) {
         int key;
         switch (index % 5) {
            case 0:
               key = 110;
               break;
            case 1:
               key = 16;
               break;
            case 2:
               key = 66;
               break;
            case 3:
               key = 95;
               break;
            default:
               key = 72;
         }
         chars[index] = (char)(chars[index] ^ key);
         index++;
      }
      decoded[2] = (new String(chars)).intern();

      // Assigned only after all three slots are filled.
      strings = decoded;
   }
}
