package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier sur 8 octets.
 */
public class WDEntier8 extends WDEntier
{
   public WDEntier8(long valeur)
   {
      super(valeur);
   }

   public WDObjet getClone()
   {
      return new WDEntier8(getLong());
   }
}
