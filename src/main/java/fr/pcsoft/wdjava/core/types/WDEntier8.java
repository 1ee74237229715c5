/*
 * Eight-byte integer that takes its storage and conversions from WDEntier unchanged.
 */
package fr.pcsoft.wdjava.core.types;

/**
 * Entier sur 8 octets.
 */
public class WDEntier8 extends WDEntier
{
   public WDEntier8()
   {
   }

   public WDEntier8(long valeur)
   {
      super(valeur);
   }
}
