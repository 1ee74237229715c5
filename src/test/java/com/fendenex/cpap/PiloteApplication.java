/*
 * Starts the app through the launcher activity under Robolectric and pumps the main looper until
 * the project thread ends. Each new dialog is answered with its positive button, and each started
 * intent is built into an activity. Dialog messages, window titles and every non-empty TextView
 * text are appended to vu in the order seen, and fenetre keeps the last window built. Tests call
 * installer and ini before demarrer to set the install date and to locate the settings file.
 */
package com.fendenex.cpap;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.activite.WDLanceurActivite;

/**
 * Démarre l'application comme son hôte (ici Robolectric) et joue l'utilisateur : chaque boîte de
 * dialogue est lue puis validée, chaque fenêtre ouverte est affichée ; ce que l'utilisateur voit est
 * noté dans l'ordre.
 */
public class PiloteApplication
{
   /**
    * Entries in the order seen: "dialogue: " plus the message, or "fenêtre: " plus the title. Each
    * window title is followed by "Class: text" lines, indented by two spaces, one for each of that
    * window's text views.
    */
   public final List<String> vu = new ArrayList<String>();
   /**
    * Last activity built from a started intent; it stays null if the project never starts one.
    */
   public WDActivite fenetre;

   /** Installe l'application à la date donnée, comme un appareil. */
   public static void installer(long date)
   {
      Application application = RuntimeEnvironment.getApplication();
      // Edits the package info Robolectric returns, so the app reads this first install time.
      PackageInfo info = shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName());
      info.firstInstallTime = date;
   }

   /** Fichier de paramètres de l'application, dans son répertoire en cours. */
   public static File ini()
   {
      return new File(RuntimeEnvironment.getApplication().getFilesDir(), "CPAP.ini");
   }

   public PiloteApplication demarrer() throws InterruptedException
   {
      // setup drives the launcher through its lifecycle; the project then runs on its own thread,
      // and that thread bounds the loop below.
      WDLanceurActivite lanceur = Robolectric.buildActivity(WDLanceurActivite.class).setup().get();
      Thread projet = lanceur.getThreadProjet();
      // Remembers the dialog already answered, because getLatestAlertDialog keeps returning it
      // afterwards and it must not be logged twice.
      AlertDialog traitee = null;
      // Sixty-second cap, so a project thread that never ends cannot block the run forever.
      long limite = System.currentTimeMillis() + 60000;
      do
      {
         // Runs pending main-thread work first, so dialogs and activity starts posted by the
         // project thread become visible.
         shadowOf(Looper.getMainLooper()).idle();
         AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
         if (dialogue != null && dialogue != traitee && dialogue.isShowing())
         {
            vu.add("dialogue: " + shadowOf(dialogue).getMessage());
            traitee = dialogue;
            dialogue.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
         }
         // Each started intent is handed out once. Building its activity with setup lays out the
         // window so its text views can be read.
         Intent intention = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
         if (intention != null)
         {
            fenetre = Robolectric.buildActivity(WDActivite.class, intention).setup().get();
            vu.add("fenêtre: " + fenetre.getTitle());
            textes(fenetre.getWindow().getDecorView());
         }
         Thread.sleep(10);
      }
      while (projet != null && (projet.isAlive() || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < limite);
      // A last idle runs any work posted as the thread ended.
      shadowOf(Looper.getMainLooper()).idle();
      return this;
   }

   /**
    * Depth-first walk in child order that lists text views with non-empty text. A TextView that is
    * also a ViewGroup is listed first, then its children.
    */
   private void textes(View vue)
   {
      if (vue instanceof TextView && ((TextView) vue).getText().length() > 0)
      {
         vu.add("  " + vue.getClass().getSimpleName() + ": " + ((TextView) vue).getText());
      }
      if (vue instanceof ViewGroup)
      {
         for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++)
         {
            textes(((ViewGroup) vue).getChildAt(i));
         }
      }
   }
}
