/*
 * Fast-scrolling list view bound to a list control.
 */
package fr.pcsoft.wdjava.ui.champs.liste;

import android.content.Context;

import fr.pcsoft.wdjava.ui.scroll.FastScrollListView;

class ListeScrollView extends FastScrollListView
{

   final WDListe liste;

   ListeScrollView(WDListe _liste, Context _context)
   {
      super(_context);
      liste = _liste;
   }

   /**
    * Returning Integer.MAX_VALUE removes the cap on how far one scroll step may move.
    */
   @Override
   public int getMaxScrollAmount()
   {
      return Integer.MAX_VALUE;
   }

}
// Fin ListeScrollView
