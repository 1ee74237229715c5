package fr.pcsoft.wdjava.ui;

/**
 * Élément de l'arborescence des composants.
 */
public abstract class ComponentNode
{
   /** Ce composant s'il est du type demandé, sinon null. */
   public <T> T getObjOrParentOfType(Class<T> type)
   {
      return type.isInstance(this) ? type.cast(this) : null;
   }

   public abstract void prendreFocus();
}
