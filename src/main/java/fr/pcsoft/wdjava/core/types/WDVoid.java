package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Absence de valeur renvoyée par une procédure (le nom de la procédure est gardé pour les messages).
 */
public class WDVoid extends WDObjet
{
   private final String nomProcedure;

   public WDVoid(String nomProcedure)
   {
      this.nomProcedure = nomProcedure;
   }

   public String getString()
   {
      // Always empty; the procedure name never appears in the value.
      return "";
   }
}
