package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Collection parcourue par POUR TOUT : ses éléments par rang (de 0 à getCount()-1).
 */
public interface IWDCollection
{
   WDObjet getElement(int index);

   /**
    * The count is a long while getElement takes an int index.
    */
   long getCount();
}
