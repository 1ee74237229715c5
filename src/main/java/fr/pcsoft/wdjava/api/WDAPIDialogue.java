package fr.pcsoft.wdjava.api;

import java.util.concurrent.CountDownLatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

/**
 * Boîtes de message modales : affichées sur le thread de l'interface au-dessus de l'activité
 * courante, l'appel rend la main quand l'utilisateur les a fermées.
 */
public class WDAPIDialogue
{
   public static void erreur(String message)
   {
      afficher(android.R.drawable.ic_dialog_alert, message);
   }

   public static void info(String message)
   {
      afficher(android.R.drawable.ic_dialog_info, message);
   }

   private static void afficher(int icone, String message)
   {
      // The activity is read on the calling thread, before anything is posted.
      Activity activite = ActivityTracker.getCurrentActivity();
      CountDownLatch fermeture = new CountDownLatch(1);
      Runnable montrer = () -> new AlertDialog.Builder(activite).setIcon(icone).setMessage(message).setCancelable(false)
         .setPositiveButton(android.R.string.ok, null).setOnDismissListener(d -> fermeture.countDown()).show();
      // Awaiting on the UI thread would deadlock, because the dismiss listener runs on that same
      // thread.
      if (Looper.myLooper() == Looper.getMainLooper())
      {
         // le thread de l'interface ne peut pas attendre : la boîte reste affichée
         montrer.run();
         return;
      }
      new Handler(Looper.getMainLooper()).post(montrer);
      try
      {
         // Blocks until the dismiss listener counts down.
         fermeture.await();
      }
      catch (InterruptedException e)
      {
         // Restores the interrupt flag. The call then returns even though the dialog may still be
         // showing.
         Thread.currentThread().interrupt();
      }
   }
}
