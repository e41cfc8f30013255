/*
 * Reads a POP message body as characters, ending the stream once the terminator byte sequence has
 * been seen and dropping the extra dot that byte stuffing adds at the start of a line. read()
 * pulls one char at a time from the InputStreamReader, advances a match counter against the
 * terminator, and keeps the two previous chars so it can tell when a dot follows CR LF.
 * read(char[], int, int) fills the buffer only through read(), so both rules apply to bulk reads
 * too. All of this state belongs to one instance and is never reset, so once the terminator has
 * matched, the stream stays ended.
 */
package com.elrorio.inet.pop;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PopMessageReader extends InputStreamReader
{
   private static final byte CR = 0x0D; // Carriage Return '\r'
   private static final byte LF = 0x0A; // Line Feed '\n'
   private static final byte DOT = 0x2E; // Period '.'
   /**
    * The byte sequence whose complete match ends the stream; terminatorMatchIndex counts how many
    * of its bytes have matched in a row.
    */
   private static final byte[] terminator = {};

   public PopMessageReader(InputStream in)
   {
      super(in);
   }

   /**
    * Fills the buffer from read(), which strips the terminator and reverses byte stuffing.
    */
   public int read(char cbuf[], int off, int len) throws IOException
   {
      boolean guarded = Pop.guarded;
      int i;
      // Each char comes from read(), so terminator and unstuffing apply here too; a -1 after some
      // chars returns the count already stored, and -1 is returned only when nothing was read.
      for (i = 0; i < len; i++)
      {
         current = read();
         if (guarded) return current;
         if (current == -1) return (i == 0) ? -1 : i;
         cbuf[off++] = (char) current;
         if (guarded) break;
      }
      return i;
   }

   /**
    * Strips terminator and reverses byte stuffing.
    */
   public int read() throws IOException
   {
      boolean guarded = Pop.guarded;
      for (;;)
      {
         // Once every terminator byte has matched, each later call returns -1 without reading
         // further.
         if (terminatorMatchIndex == terminator.length)
           return -1;
         current = super.read();
         matching:
         {
           if (terminator[terminatorMatchIndex] == current)
           {
             terminatorMatchIndex++;
             if (!guarded)
               break matching;
           }
           // On a mismatch the partial match is reset, and the current char is tried again as a
           // possible first terminator byte.
           if (terminatorMatchIndex != 0)
             terminatorMatchIndex = 0;
           if (terminator[terminatorMatchIndex] == current)
             terminatorMatchIndex++;
         }
         if (current == DOT)
         {
           // A dot right after CR LF starts a line; the flag remembers it for the next char.
           if ((previous == LF) && (beforePrevious == CR))
           {
             dotAfterCrLf = true;
             if (!guarded)
               break;
           }
           if (previous == DOT)
           {
             // A second dot after a line-start dot is the stuffed one: the recursive read() puts
             // the next char in its place, so two dots at line start give one.
             if (dotAfterCrLf)
             {
               dotAfterCrLf = false;
               current = read();
               if (!guarded)
                 break;
             }
             dotAfterCrLf = false;
             if (!guarded)
               break;
           }
           dotAfterCrLf = false;
         }
         else
           dotAfterCrLf = false;
         break;
      }
      beforePrevious = previous;
      previous = current;
      return current;
   }

   private int terminatorMatchIndex = 0;

   /**
    * Last char returned, or -1 before any read; previous and beforePrevious hold the two before
    * it.
    */
   private int current = -1;
   private int previous = -1;
   private int beforePrevious = -1;

   private boolean dotAfterCrLf = false;
}
