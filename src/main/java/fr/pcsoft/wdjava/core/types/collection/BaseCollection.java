package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.ReturnCode;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.poo.WDObjetPoo;

/**
 * Base des collections d'objets : ajout, insertion, suppression, déplacement et parcours de leurs éléments.
 * Les rangs passés par le code WL commencent à 1 ; getElementAt et getElement prennent un rang Java (0).
 */
public abstract class BaseCollection extends WDObjetPoo implements IWDCollection
{
   public abstract int insertElements(int index, WDObjet[] elements);

   public abstract int addElement(WDObjet element);

   public abstract int addElements(ReturnCode code, int dernierMessage, int nbElements, WDObjet[] elements);

   /**
    * Takes a 0-based Java index, unlike get(int).
    */
   public abstract WDObjet getElementAt(long index);

   public abstract WDObjet getElementByKey(String cle);

   public abstract IWDParcours createParcours(WDObjet debut, WDObjet fin, WDObjet pas, WDObjet condition, boolean sens,
         boolean boucle);

   public abstract void moveElement(int avant, int apres);

   public abstract void removeAt(int index, ReturnCode code);

   public abstract void insertElement(WDObjet element, WDObjet index);

   public abstract boolean isDynamic();

   public abstract int removeElement(WDObjet index);

   public abstract void swapElements(int premier, int second);

   public abstract Class getElementClass();

   /** Type (code de type WL) des éléments de la collection. */
   public abstract int getElementTypeVar();

   public abstract void shuffle();

   public abstract void removeAll();

   public abstract void reverse();

   /** Élément de rang WL (1 : le premier) ; null hors des bornes. */
   public WDObjet get(int index)
   {
      // WL rank 1 is Java index 0; rank 0 becomes -1.
      return getElementAt(index - 1);
   }

   public WDObjet getElement(int index)
   {
      // No shift here: the index is already 0-based, as IWDCollection expects.
      return getElementAt(index);
   }
}
