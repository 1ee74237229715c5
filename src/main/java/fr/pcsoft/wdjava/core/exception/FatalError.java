/*
 * Error whose message and stack-trace output are fixed texts from a two-entry table built when the
 * class loads, so no real frames are ever shown.
 */
package fr.pcsoft.wdjava.core.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

public class FatalError extends Error {
   private static final String[] TEXTS = new String[]{decode(prepare("")), decode(prepare(""))};

   private static String decode(char[] chars) {
      char[] buffer = chars;
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = buffer[i];
         int key;
         switch(i % 5) {
         case 0:
            key = 126;
            break;
         case 1:
            key = 51;
            break;
         case 2:
            key = 115;
            break;
         case 3:
            key = 93;
            break;
         default:
            key = 58;
         }

         buffer[i] = (char)(key ^ c);
      }

      return (new String(buffer)).intern();
   }

   private static char[] prepare(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 58);
      }

      return chars;
   }

   /**
    * Ignores any message given and returns the second table entry.
    */
   public String getMessage() {
      return TEXTS[1];
   }

   public void printStackTrace() {
   }

   /**
    * Only this overload writes anything, and it prints just the first table entry. The no-argument
    * and PrintWriter overloads print nothing.
    */
   public void printStackTrace(PrintStream stream) {
      stream.println(TEXTS[0]);
   }

   public void printStackTrace(PrintWriter writer) {
   }
}
