package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Base des objets de classe : copie, remise à zéro et libération de l'instance.
 */
public abstract class WDObjetPoo extends WDObjet implements Cloneable
{
   /** Copie membre à membre de l'instance ; les sous-classes copient ce qui ne doit pas être partagé. */
   public WDObjet getClone()
   {
      try
      {
         // The copy is shallow: objects the fields refer to are shared by the copy and the
         // original. This class implements Cloneable, so the catch is not reached.
         return (WDObjet) clone();
      }
      catch (CloneNotSupportedException e)
      {
         throw new IllegalStateException(e);
      }
   }

   public abstract void razVariable();

   public abstract void release();
}
