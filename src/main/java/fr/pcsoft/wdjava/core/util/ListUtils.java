/*
 * List swap and move operations that check both indices and throw IndexOutOfRangeException with
 * the offending index.
 */
package fr.pcsoft.wdjava.core.util;

import java.util.Collections;
import java.util.List;

public class ListUtils {
   public static final void swap(List list, int from, int to) throws IndexOutOfRangeException {
      if(from != to) {
         // from is checked before to, so when both are out of range the exception names from.
         if(from < 0 || from >= list.size()) {
            throw new IndexOutOfRangeException(from);
         }

         if(to < 0 || to >= list.size()) {
            throw new IndexOutOfRangeException(to);
         }

         Collections.swap(list, from, to);
      }

   }

   /**
    * Equal indices are a no-op even when out of range. Removing and then inserting shifts the
    * elements between: moving 0 to 2 in [a,b,c,d] gives [b,c,a,d].
    */
   public static final void moveElement(List list, int from, int to) throws IndexOutOfRangeException {
      if(from != to) {
         if(from < 0 || from >= list.size()) {
            throw new IndexOutOfRangeException(from);
         }

         if(to < 0 || to >= list.size()) {
            throw new IndexOutOfRangeException(to);
         }

         Object element = list.remove(from);
         list.add(to, element);
      }

   }
}
