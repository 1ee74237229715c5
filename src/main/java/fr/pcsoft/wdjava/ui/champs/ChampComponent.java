package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Champ dont l'interface peut être actualisée.
 */
public interface ChampComponent
{
   boolean isReleased();

   void updateUI_WL(WDObjet... dependances);

   String getName();

   /** Unité des dimensions du champ (une unité TypedValue.COMPLEX_UNIT_*). */
   int getDisplayUnit();
}
