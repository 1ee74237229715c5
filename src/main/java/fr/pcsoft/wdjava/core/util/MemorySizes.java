/*
 * Size estimates for values: fixed sizes per numeric type code, and formulas for strings and byte
 * arrays.
 */
package fr.pcsoft.wdjava.core.util;

public class MemorySizes {
   public static final int SIZE_TYPE_A = 72;
   public static final int SIZE_TYPE_B = 4;
   public static final int SIZE_TYPE_C = 24;
   public static final int SIZE_TYPE_D = 16;
   public static final int SIZE_TYPE_E = 24;
   public static final int SIZE_TYPE_F = 24;
   public static final int SIZE_TYPE_G = 12;
   public static final int SIZE_TYPE_H = 16;
   public static final int SIZE_TYPE_I = 16;
   public static final int SIZE_TYPE_J = 16;
   public static final int SIZE_TYPE_K = 16;
   public static final int SIZE_TYPE_L = 8;
   public static final int SIZE_TYPE_M = 16;
   public static final int SIZE_TYPE_N = 56;

   /**
    * For example, 5 gives 8, 10 gives 10 and 17 gives 1. Any code not listed, such as 2, gives 0.
    */
   public static int getTypeSize(int type) {
      int size;
      switch(type) {
      case 1:
      case 4:
      case 8:
      case 16:
      case 19:
      case 28:
      case 30:
      case 36:
      case 37:
      case 111:
         size = 4;
         break;
      case 5:
         size = 8;
         break;
      case 9:
         size = 8;
         break;
      case 10:
         size = 10;
         break;
      case 12:
         size = 8;
         break;
      case 14:
         size = 8;
         break;
      case 17:
      case 81:
         size = 1;
         break;
      case 24:
         size = 9;
         break;
      case 25:
         size = 10;
         break;
      case 26:
         size = 8;
         break;
      case 27:
         size = 8;
         break;
      default:
         size = 0;
      }

      return size;
   }

   /**
    * A null string counts 0. Otherwise the size is 38 plus 2 per char, so "abc" gives 44.
    */
   public static long stringSize(String value) {
      long size;
      if(value == null) {
         size = 0L;
      } else {
         size = 38 + 2 * value.length();
      }

      return size;
   }

   /**
    * The size is 14 plus the array length, so 10 bytes give 24. The array must not be null, since
    * its length is read directly.
    */
   public static long bytesSize(byte[] value) {
      return 14 + value.length;
   }
}
