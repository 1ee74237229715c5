/*
 * Wraps Java primitives in runtime values: a boolean becomes a WDBooleen, an int a WDEntier, a
 * long a WDEntier8 and a double a WDReel.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;

/**
 * Création des valeurs d'après une valeur Java.
 */
public class WDAllocator
{
   public static WDObjet newBoolean(boolean valeur)
   {
      return new WDBooleen(valeur);
   }

   public static WDObjet newInteger(int valeur)
   {
      return new WDEntier(valeur);
   }

   public static WDObjet newLong(long valeur)
   {
      return new WDEntier8(valeur);
   }

   public static WDObjet newDouble(double valeur)
   {
      return new WDReel(valeur);
   }
}
