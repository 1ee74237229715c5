package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Liste que remplit une liaison (ui.data.BindingSource) : ses éléments, leur affichage et leur sélection.
 */
public interface ListControl
{
   int getItemCount();

   ListItem getItemAt(int index);

   String getName();

   /** Ajoute à l'indice donné un élément lu dans l'enregistrement en cours de la source ; rend l'élément. */
   ListItem addBindingItem(int index);

   void removeAllBindingItem();

   void removeBindingItemAt(int index);

   /** Prépare la lecture des éléments dans la source (les chemins de la liaison). */
   void initLiaisonsBinding();

   int getElementHeight();

   int getFirstVisibleElement();

   void setFirstVisibleElement(int index);

   int getMaxItemCountPerRow();

   int getMaxVisibleRowCount();

   int getRowCount();

   SelectionModel getSelectionModel();

   void invalidateDrawCache();

   boolean isChangeSourcePositionOnSelection();

   boolean isExecPCodeInit();

   boolean isSelectionParProgrammation();

   void setSelectionParProgrammation(boolean parProgrammation);

   void onValueChanged();

   void setItemStoredValue(int index, WDObjet valeur);
}
