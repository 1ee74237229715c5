package fr.pcsoft.wdjava.ui.dialogue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import fr.pcsoft.wdjava.core.ProcedureReference;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

/**
 * Boîtes d'information du framework, affichées sans attendre au-dessus de l'activité courante.
 */
public class DialogHelper
{
   private static final DialogHelper instance = new DialogHelper();

   public static DialogHelper getInstance()
   {
      return instance;
   }

   /** Affiche le message ; la procédure donnée (facultative) est appelée à la fermeture. */
   public void show(int id, String message, ProcedureReference fermeture, int options)
   {
      // The activity is taken at call time, before posting, not when the dialog is built.
      Activity activite = ActivityTracker.getCurrentActivity();
      // The call is posted to the main looper, so it may come from any thread and returns without
      // waiting.
      new Handler(Looper.getMainLooper()).post(() -> new AlertDialog.Builder(activite).setMessage(message)
         .setPositiveButton(android.R.string.ok, null)
         .setOnDismissListener(d -> {
            // Any dismissal, the OK button or otherwise, calls the procedure with no arguments.
            if (fermeture != null)
            {
               fermeture.executer(new WDObjet[0]);
            }
         }).show());
   }
}
