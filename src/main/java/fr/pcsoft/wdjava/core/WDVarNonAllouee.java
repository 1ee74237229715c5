package fr.pcsoft.wdjava.core;

/**
 * Valeur d'une variable globale déclarée mais pas encore allouée : toute lecture échoue.
 */
public final class WDVarNonAllouee extends WDObjet
{
   public static final WDObjet ref = new WDVarNonAllouee();

   private WDVarNonAllouee()
   {
   }

   public String getString()
   {
      // Every base conversion and comparison goes through getString, so all of them throw.
      throw new IllegalStateException("variable non allouée");
   }
}
