package fr.pcsoft.wdjava.ui.paging;

/**
 * Liaison d'une liste à une source chargée par lots : sélection dans la source et attente du comptage.
 */
public interface BindingSource<T> extends fr.pcsoft.wdjava.ui.data.BindingSource<T>
{
   void onItemSelected(int position, int positionBrute, boolean sauver);

   /**
    * Readiness flag, read back by isReady.
    */
   void setReady(boolean pret);

   boolean isReady();

   /** Place la source sur l'enregistrement de l'élément (déplacé de <code>positionBrute</code>) ; vrai si réussi. */
   boolean moveSelection(int position, int positionBrute);

   /** Attend la fin du comptage en tâche de fond si demandé ; rend le nombre de lignes comptées. */
   int awaitPendingLoad(boolean toutCharge);

   boolean selectItem(int position);

   boolean isInCurrentPage(int position);
}
