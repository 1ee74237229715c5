package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ liste.
 */
public interface ListField
{
   /** Redessine la liste à partir de son élément <code>premier</code> (rang à partir de 1). */
   void listeAffiche(int premier);

   /** Indice de l'élément de rang <code>rang</code> (à partir de 1) ; -1 s'il n'existe pas. */
   int getPosition(int rang);
}
