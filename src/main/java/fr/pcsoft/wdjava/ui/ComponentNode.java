package fr.pcsoft.wdjava.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Élément de l'arborescence des composants.
 */
public abstract class ComponentNode
{
   /** Ce composant ou son plus proche parent du type demandé ; null si aucun. */
   public <T> T getObjOrParentOfType(Class<T> type)
   {
      // The node itself is checked first, then each parent going up.
      return type.isInstance(this) ? type.cast(this) : (pere != null ? pere.getObjOrParentOfType(type) : null);
   }

   public abstract void prendreFocus();

   private ComponentNode pere;
   /** Composants créés dans celui-ci, dans leur ordre de création. */
   protected final List<ComponentNode> fils = new ArrayList<ComponentNode>();

   protected ComponentNode()
   {
   }

   /** Composant créé dans <code>pere</code> (null : sans parent). */
   protected ComponentNode(ComponentNode pere)
   {
      this.pere = pere;
      if (pere != null)
      {
         // The child adds itself to its parent's list, which sets the creation order that
         // ChampFenetre walks.
         pere.fils.add(this);
      }
   }

   public ComponentNode getPere()
   {
      return pere;
   }

   public boolean isFenetre()
   {
      return false;
   }

   /** La fenêtre qui contient ce composant ; null s'il n'est dans aucune. */
   public ComponentNode getFenetreMere()
   {
      // Stops at the nearest window above. A window returns the window that encloses it, not
      // itself.
      return pere == null || pere.isFenetre() ? pere : pere.getFenetreMere();
   }

   /** Exécute le code WL de l'événement donné : un composant sans code pour cet événement n'exécute rien. */
   public void appelPCode(int evenement)
   {
   }
}
