/*
 * Shows at most one indeterminate ProgressDialog over the current activity, through a single
 * shared instance. show and hide both go through MainThreadDispatcher.runOnMainThread, so `dialog`
 * is read and written only inside those runnables.
 */
package fr.pcsoft.wdjava.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import fr.pcsoft.wdjava.thread.MainThreadDispatcher;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

/**
 * Dialogue d'attente affiché pendant un traitement bloquant, sur le thread de l'interface, au-dessus
 * de l'activité courante quand il y en a une.
 */
public class WaitDialog
{
   private static final WaitDialog instance = new WaitDialog();

   private ProgressDialog dialog = null;

   public static WaitDialog getInstance()
   {
      return instance;
   }

   public void show(final String title, final boolean cancelable)
   {
      MainThreadDispatcher.runOnMainThread(new Runnable()
      {
         public void run()
         {
            final Activity activity = ActivityTracker.getCurrentActivity();
            // A second show while a dialog is open does nothing. With no activity, or one that is
            // finishing, nothing is shown, and a later hide finds null.
            if (dialog == null && activity != null && !activity.isFinishing())
            {
               dialog = ProgressDialog.show(activity, title, null, true, cancelable);
            }
         }
      });
   }

   public void hide()
   {
      MainThreadDispatcher.runOnMainThread(new Runnable()
      {
         public void run()
         {
            if (dialog != null)
            {
               dialog.dismiss();
               // Clearing the field lets the next show create a new dialog.
               dialog = null;
            }
         }
      });
   }
}
