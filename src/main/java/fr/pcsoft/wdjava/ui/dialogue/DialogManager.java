package fr.pcsoft.wdjava.ui.dialogue;

import android.app.Activity;
import android.app.AlertDialog;

import fr.pcsoft.wdjava.thread.MainThreadDispatcher;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

/**
 * Dialogues d'erreur affichés au-dessus de l'activité courante.
 */
public class DialogManager
{
   private static final DialogManager instance = new DialogManager();

   public static DialogManager getInstance()
   {
      return instance;
   }

   /**
    * Affiche le message d'une erreur (et son code) sur le thread de l'interface.
    *
    * @return vrai si le dialogue est affiché, faux sans activité courante
    */
   public boolean showErrorDialog(final int code, final String message)
   {
      final Activity activity = ActivityTracker.getCurrentActivity();
      if (activity == null || activity.isFinishing())
      {
         return false;
      }
      MainThreadDispatcher.runOnMainThread(new Runnable()
      {
         public void run()
         {
            new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(String.valueOf(code))
               .setMessage(message).setPositiveButton(android.R.string.ok, null).show();
         }
      });
      return true;
   }
}
