/*
 * Builds an empty value for a type code by asking WDParametre for a parameter with no incoming
 * value, so codes map to the same classes, and unknown codes give a string.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Création d'une valeur d'après son code de type (24 : date, 8 : entier, 16 : chaîne, 1 : booléen).
 */
public class Allocator
{
   public static WDObjet allocate(int type)
   {
      return WDParametre.traiterParametre(null, 0, false, type);
   }

   public static WDObjet allocateWithValue(int type, String valeur)
   {
      WDObjet objet = allocate(type);
      objet.setValeur(valeur);
      return objet;
   }

   public static WDChaine createChaine(String valeur)
   {
      return new WDChaine(valeur);
   }
}
