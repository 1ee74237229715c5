/*
 * Unicode variant of WDChaine.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Chaîne Unicode.
 */
public class WDChaineU extends WDChaine
{
   public WDChaineU()
   {
   }

   public WDChaineU(String valeur)
   {
      super(valeur);
   }

   /**
    * Builds a WDChaineU, so the copy stays Unicode.
    */
   public WDObjet getClone()
   {
      return new WDChaineU(getString());
   }
}
