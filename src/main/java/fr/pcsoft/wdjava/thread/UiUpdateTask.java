/*
 * Runnable queued by postUpdateUI that refreshes one field on the main thread and then leaves the
 * pending list, so an identical request can be queued again.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.ui.champs.ChampComponent;

final class UiUpdateTask implements Runnable
{
   ChampComponent target = null;
   WDObjet[] args = null;
   
   UiUpdateTask(ChampComponent targetField,
                   WDObjet... args)
   {
      this.target = targetField;
      WDParametre.traiterParametreTraitementNonBloquant(args);
      this.args = args;
   }
   
   public void release()
   {
      target = null;
      args = null;
   }
   
   @Override
   public void run()
   {
      try
      {
         if (!target.isReleased())
         {
            target.updateUI_WL(args);
         }
      }
      finally
      {
         // The removal is in finally, so a failing update still frees its slot, and it locks the
         // class monitor that postUpdateUI holds while scanning.
         synchronized (MainThreadDispatcher.class)
         {
            MainThreadDispatcher.pendingTasks.remove(this);
         }
         // Clearing comes after removal because the duplicate scan reads target and args of listed
         // tasks.
         release();
      }
   }
}
