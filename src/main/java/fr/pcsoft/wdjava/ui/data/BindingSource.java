package fr.pcsoft.wdjava.ui.data;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.path.AccessType;
import fr.pcsoft.wdjava.core.path.PathExpression;

/**
 * Liaison d'une liste (ui.champs.ListControl) à sa source de données <code>T</code> : elle la charge, en crée les
 * éléments de la liste et lit pour chacun la valeur de ses chemins.
 */
public interface BindingSource<T>
{
   AccessType getStorageType();

   /**
    * CollectionBinding raises an error for an index outside the list's items.
    */
   Object getItemAt(int index);

   /** Valeur du chemin pour l'élément en cours de la source (PathExpression.PLACEHOLDER si le chemin n'y mène pas). */
   WDObjet evaluate(PathExpression chemin);

   void loadSource(String nomLiaison);

   void onRangeChanged(int debut, int fin, boolean miseAJour);

   void resetPosition();

   void onItemToggled(int index, boolean etaitDeplie, boolean estDeplie);

   void onItemSelected(int index, boolean selectionne);

   void onEvent(String nom);

   void onVisibilityChanged(boolean visible);

   void onUpdate();

   boolean isItemVisible(int position);

   void onRangeRemoved(int debut, int fin);

   boolean accepts(WDObjet objet);

   T getCollection();

   void update(int mode);

   void onDetach();

   boolean isReady();

   boolean hasCollection();

   void release();

   void updateCount();

   /**
    * CollectionBinding reads the collection size live here, and getItemCount returns the same.
    */
   int getCount();

   int getItemCount();

   boolean isSelected(int index);

   /**
    * Reloads the source by its binding name and rebuilds the list items. A WDException is passed
    * on to the caller.
    */
   void reload() throws WDException;

   void rebuildItems();

   String getBindingName();

   boolean isPending();

   boolean isMultiple();

   boolean isCheckable();

   boolean canSelectRange(int debut, int nombre);
}
