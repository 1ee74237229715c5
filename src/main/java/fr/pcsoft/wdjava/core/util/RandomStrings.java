/*
 * Builds random strings with SecureRandom. When an alphabet is supplied, chars are picked from it.
 * Otherwise the string mixes chars from two built-in sets, short runs of digits and twelve
 * templates, all built once at class load.
 */
package fr.pcsoft.wdjava.core.util;

import java.security.SecureRandom;
import java.util.Random;

public class RandomStrings {
   private static final String[] CHARSETS = new String[]{decode(prepare("")), decode(prepare(""))};
   private static final String[] TEMPLATES = new String[]{decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare(""))};

   private static final char pickFromSecondSet(Random random) {
      // The index is taken modulo 11, so the second set must hold at least 11 chars.
      return CHARSETS[1].charAt(Math.abs(random.nextInt()) % 11);
   }

   public static final String randomString(int count, String alphabet) {
      String result;
      // A count of zero or less yields an empty string.
      if(count <= 0) {
         result = "";
      } else {
         Random random = new SecureRandom();
         if(StringUtils.isEmpty(alphabet)) {
            // A single char comes from either set, each chosen on a coin flip.
            if(count == 1) {
               if(Math.abs(random.nextInt()) % 2 == 0) {
                  result = String.valueOf(pickFromFirstSet(random));
               } else {
                  result = String.valueOf(pickFromSecondSet(random));
               }
            } else {
               StringBuilder builder = new StringBuilder(count);
               // digitsStart falls in [0, count), and digitsCount is the random value modulo
               // count/2, then modulo 5, so at most 4. For count 2 or 3, count/2 is 1, so
               // digitsCount is 0.
               int digitsStart = Math.abs(random.nextInt()) % count;
               int digitsCount = Math.abs(random.nextInt()) % (count / 2) % 5;
               int position = 0;

               while(position < count) {
                  // Digits go only strictly after digitsStart and before digitsStart+digitsCount.
                  // For example, start 3 and count 4 put digits at positions 4, 5 and 6.
                  if(position > digitsStart && position < digitsStart + digitsCount) {
                     // digit between '2' and '9'
                     builder.append((char)('2' + Math.abs(random.nextInt()) % 8));
                     ++position;
                  } else {
                     int remaining = count - position;
                     String part;
                     // A template is tried only when exactly 3 or at least 5 chars remain, and
                     // then only on a coin flip. Otherwise the part is one first-set char, plus
                     // one second-set char if at least 2 remain.
                     if(remaining != 3 && remaining < 5 || Math.abs(random.nextInt()) % 2 != 0) {
                        part = String.valueOf(pickFromFirstSet(random)) + (remaining > 1 ? String.valueOf(pickFromSecondSet(random)) : "");
                     } else {
                        String template = TEMPLATES[Math.abs(random.nextInt()) % TEMPLATES.length];
                        part = StringUtils.format(template, new String[]{String.valueOf(pickFromSecondSet(random))});
                     }

                     builder.append(part);
                     // position advances by the whole part, which can be more than one char.
                     position += part.length();
                  }
               }

               result = builder.toString();
            }
         } else {
            int length = alphabet.length();
            if(length == 1) {
               // A one-char alphabet repeats that char count times by filling a zeroed char array.
               result = new String(new char[count]).replace('\0', alphabet.charAt(0));
            } else {
               StringBuilder builder = new StringBuilder(count);

               for(int i = 0; i < count; ++i) {
                  builder.append(alphabet.charAt(Math.abs(random.nextInt()) % length));
               }

               result = builder.toString();
            }
         }
      }

      return result;
   }

   private static final char pickFromFirstSet(Random random) {
      // The index is taken modulo 39, so the first set must hold at least 39 chars.
      return CHARSETS[0].charAt(Math.abs(random.nextInt()) % 39);
   }

   private static String decode(char[] chars) {
      char[] buffer = chars;
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = buffer[i];
         int key;
         switch(i % 5) {
         case 0:
            key = 16;
            break;
         case 1:
            key = 2;
            break;
         case 2:
            key = 120;
            break;
         case 3:
            key = 78;
            break;
         default:
            key = 94;
         }

         buffer[i] = (char)(key ^ c);
      }

      return (new String(buffer)).intern();
   }

   private static char[] prepare(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 94);
      }

      return chars;
   }
}
