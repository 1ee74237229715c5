package fr.pcsoft.wdjava.ui.champs;

import java.util.BitSet;

/**
 * Éléments sélectionnés d'une liste. Modes : 3 et 4 sélection gardée par la liste, 99 aucune sélection gardée (la
 * cellule touchée seule paraît sélectionnée).
 */
public class SelectionModel
{
   private final int mode;
   private final BitSet selection = new BitSet();

   public SelectionModel(int mode)
   {
      this.mode = mode;
   }

   public int getSelectionMode()
   {
      return mode;
   }

   /** Sélectionne les éléments de <code>debut</code> à <code>fin</code> à la place de la sélection. */
   public void select(int debut, int fin)
   {
      selection.clear();
      // Order does not matter and both ends are included, so select(5, 2) selects 2, 3, 4 and 5. A
      // negative bound throws IndexOutOfBoundsException.
      selection.set(Math.min(debut, fin), Math.max(debut, fin) + 1);
   }

   public boolean isSelected(int index)
   {
      // Negative indexes, such as -1 for none, read as not selected instead of throwing.
      return index >= 0 && selection.get(index);
   }

   public void clearSelection()
   {
      selection.clear();
   }

   public boolean isEmpty()
   {
      return selection.isEmpty();
   }

   /** Indice du dernier élément sélectionné ; -1 si aucun. */
   public int getMaxSelectionIndex()
   {
      // length is one past the highest set bit, so {2, 5} gives 5 and an empty selection gives -1.
      return selection.length() - 1;
   }

   /** La liste n'a plus que <code>dernier</code> + 1 éléments (elle en avait <code>ancienDernier</code> + 1). */
   public void updateRange(int dernier, int ancienDernier)
   {
      // Clears the indexes that fell off the end: dernier 3 with ancienDernier 6 clears 4 to 6.
      // dernier must not exceed ancienDernier, or BitSet throws.
      selection.clear(dernier + 1, ancienDernier + 1);
   }
}
