/*
 * Checked exception that carries the rejected index, readable through getInvalidIndex and also as
 * the message, where 7 gives "7".
 */
package fr.pcsoft.wdjava.core.util;

/**
 * Indice hors des bornes d'une liste.
 */
public class IndexOutOfRangeException extends Exception
{
   private final int invalidIndex;

   public IndexOutOfRangeException(int invalidIndex)
   {
      super(String.valueOf(invalidIndex));
      this.invalidIndex = invalidIndex;
   }

   public int getInvalidIndex()
   {
      return invalidIndex;
   }
}
