/*
 * Writer that passes text through to a wrapped Writer, inserting a line break and a one-space
 * indent whenever a line passes the column limit. The current column is kept across calls. Line
 * breaks in the input reset it. close, flush and toString are delegated to the wrapped writer.
 */
package fr.pcsoft.wdjava.core.util;

import java.io.IOException;
import java.io.Writer;

public class WordWrapWriter extends Writer {
   private static final String LINE_BREAK = decode(prepare(""));
   public final String indent;
   private Writer out;
   private int column;
   private int maxColumns;

   private static String decode(char[] chars) {
      char[] buffer = chars;
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = buffer[i];
         int key;
         switch(i % 5) {
         case 0:
            key = 5;
            break;
         case 1:
            key = 111;
            break;
         case 2:
            key = 83;
            break;
         case 3:
            key = 94;
            break;
         default:
            key = 103;
         }

         buffer[i] = (char)(key ^ c);
      }

      return (new String(buffer)).intern();
   }

   private static char[] prepare(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 103);
      }

      return chars;
   }

   public WordWrapWriter(Writer out, int maxColumns) {
      this.indent = " ";
      this.column = 0;
      this.maxColumns = 100;
      this.out = out;
      // Widths below 10 are raised to 10, so 4 becomes 10.
      this.maxColumns = maxColumns < 10?10:maxColumns;
   }

   public final Writer getWriter() {
      return this.out;
   }

   public void writeLine(String line) throws IOException {
      this.write(line);
      this.write(LINE_BREAK);
   }

   public void close() throws IOException {
      this.out.close();
   }

   public void flush() throws IOException {
      this.out.flush();
   }

   public String toString() {
      return this.out != null?this.out.toString():super.toString();
   }

   /**
    * Scans the chars and writes runs between break points to out. start marks the first char not
    * yet written.
    */
   public void write(char[] chars, int offset, int length) throws IOException {
      int end = offset + length;
      int start = offset;

      for(int i = offset; i < end; ++i) {
         char ch = chars[i];
         // A newline is written together with the run before it and resets the column.
         if(ch == '\n') {
            this.out.write(chars, start, i - start + 1);
            this.column = 0;
            start = i + 1;
         } else if(ch != '\r') {
            // The column counts up to maxColumns. The next char after that, other than a line
            // break, triggers a wrap.
            if(this.column < this.maxColumns) {
               ++this.column;
            } else {
               // A run of whitespace at the wrap point is dropped. If the run reaches the last
               // char, the rest is written unwrapped and the call returns.
               if(Character.isWhitespace(ch)) {
                  // skip the whitespace at the wrap point
                  while(Character.isWhitespace(ch) && i < end - 1) {
                     ++i;
                     ch = chars[i];
                  }

                  if(i >= end - 1) {
                     this.out.write(chars, start, end - start);
                     return;
                  }
               }

               this.out.write(chars, start, i - start);
               this.out.write(LINE_BREAK);
               int indentLength = this.indent.length();
               this.out.write(this.indent);
               // After a wrap the column is 1 plus the indent length, so 2 with the one-space
               // indent, counting the char at i that starts the new line.
               this.column = 1 + indentLength;
               start = i;
            }
         } else if(i != end - 1 && chars[i + 1] == '\n') {
            ++this.column;
         } else {
            this.out.write(chars, start, i - start + 1);
            this.column = 0;
            start = i + 1;
         }
      }

      // Writes the tail after the last break point.
      this.out.write(chars, start, end - start);
   }
}
