package fr.pcsoft.wdjava.ui.dialogue;

import android.app.Activity;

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
    * Affiche le message d'une erreur, sans attendre.
    *
    * @return vrai si le dialogue est affiché, faux sans activité courante
    */
   public boolean showErrorDialog(int code, String message)
   {
      final Activity activity = ActivityTracker.getCurrentActivity();
      // This is checked here because DialogHelper builds the dialog on this activity later. true
      // only means it was posted, not that it was already shown.
      if (activity == null || activity.isFinishing())
      {
         return false;
      }
      DialogHelper.getInstance().show(code, message, null, 0);
      return true;
   }
}
