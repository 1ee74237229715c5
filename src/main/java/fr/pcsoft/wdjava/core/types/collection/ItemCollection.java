package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Collection d'éléments qu'une liste peut afficher (voir ui.data.CollectionBinding).
 */
public interface ItemCollection
{
   /** L'élément de rang <code>index</code> (à partir de 0). */
   WDObjet getElementAt(int index);

   /**
    * Valid ranks run from 0 to getSize()-1.
    */
   long getSize();
}
