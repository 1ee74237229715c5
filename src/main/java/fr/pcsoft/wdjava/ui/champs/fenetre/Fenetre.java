package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.champs.NavigableField;

/**
 * Fenêtre : parcours de ses champs navigables.
 */
public interface Fenetre
{
   /** Le champ navigable qui suit le champ qui a le focus (le premier si aucun ne l'a) ; null après le dernier. */
   NavigableField getChampNavigableSuivant();

   /** Le champ navigable qui précède le champ qui a le focus (le dernier si aucun ne l'a) ; null avant le premier. */
   NavigableField getChampNavigablePrecedent();
}
