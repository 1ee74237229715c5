package fr.pcsoft.wdjava.ui.dialog;

import android.app.Activity;

import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

/**
 * Dialogues ouverts au-dessus de l'activité courante.
 */
public class DialogTracker
{
   /** Vrai si une fenêtre (un dialogue) a pris le focus à l'activité courante. */
   public static boolean hasOpenDialog()
   {
      final Activity activity = ActivityTracker.getCurrentActivity();
      // With no current activity this is false. Losing window focus for any reason also reads as
      // an open dialog.
      return activity != null && !activity.hasWindowFocus();
   }
}
