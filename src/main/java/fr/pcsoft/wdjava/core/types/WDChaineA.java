package fr.pcsoft.wdjava.core.types;

/**
 * Chaîne Ansi, lue dans le jeu de caractères donné ; la valeur gardée est déjà décodée.
 */
public class WDChaineA extends WDChaine
{
   public WDChaineA(String valeur, String charset)
   {
      // The charset is not kept; the value is stored exactly as given.
      super(valeur);
   }
}
