/*
 * Root of a window's component tree: it reports itself as a window and moves focus among its
 * direct children that are navigable fields, in creation order. Next and previous lookups rebuild
 * the navigable list on each call and find the focused field through its main view.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.thread.ThreadRegistry;
import fr.pcsoft.wdjava.ui.ComponentNode;
import fr.pcsoft.wdjava.ui.champs.NavigableField;

/**
 * Fenêtre vue comme un composant : la racine de ses champs, qu'elle parcourt dans leur ordre de création.
 */
public abstract class ChampFenetre extends ComponentNode implements ThreadRegistry
{
   @Override
   public boolean isFenetre()
   {
      return true;
   }

   /** La fenêtre donne le focus à son premier champ navigable. */
   @Override
   public void prendreFocus()
   {
      NavigableField champ = getPremierChamp();
      if (champ != null)
      {
         champ.prendreFocus();
      }
   }

   public NavigableField getPremierChamp()
   {
      // Only direct children are searched, not fields nested deeper.
      for (ComponentNode champ : fils)
      {
         if (champ instanceof NavigableField)
         {
            return (NavigableField) champ;
         }
      }
      return null;
   }

   public NavigableField getChampNavigableSuivant()
   {
      return getChampNavigable(1);
   }

   public NavigableField getChampNavigablePrecedent()
   {
      return getChampNavigable(-1);
   }

   /**
    * sens is +1 for the next field and -1 for the previous one.
    */
   private NavigableField getChampNavigable(int sens)
   {
      List<NavigableField> champs = new ArrayList<NavigableField>();
      int courant = -1;
      for (ComponentNode champ : fils)
      {
         if (champ instanceof NavigableField)
         {
            View vue = ((NavigableField) champ).getCompPrincipal();
            // If several main views report focus, the last one found is taken.
            if (vue != null && vue.hasFocus())
            {
               courant = champs.size();
            }
            champs.add((NavigableField) champ);
         }
      }
      // With no focused field, next starts at the first and previous at the last. Example: three
      // fields with focus on index 2 and sens +1 give 3, outside the list, so null.
      int i = courant < 0 ? (sens > 0 ? 0 : champs.size() - 1) : courant + sens;
      return i >= 0 && i < champs.size() ? champs.get(i) : null;
   }
}
