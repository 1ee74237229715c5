/*
 * Shows one project window: creation looks up the window named in the intent extra and lets it
 * build the content, and resume makes this the current activity.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.os.Bundle;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Activité qui affiche une fenêtre du projet ; l'intention porte le nom de la fenêtre.
 */
public class WDActivite extends Activity
{
   public static final String EXTRA_FENETRE = "fenetre";

   private WDFenetre fenetre;

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      fenetre = WDProjet.getInstance().getFenetre(getIntent().getStringExtra(EXTRA_FENETRE));
      fenetre.onCreation(this);
   }

   @Override
   protected void onResume()
   {
      super.onResume();
      ActivityTracker.setCurrentActivity(this);
   }

   @Override
   protected void onDestroy()
   {
      // Another activity may already have resumed and been tracked, so the tracker is cleared only
      // if it still points here.
      if (ActivityTracker.getCurrentActivity() == this)
      {
         ActivityTracker.setCurrentActivity(null);
      }
      // A destroy caused by a configuration change is not a close, so the window is told only when
      // finishing.
      if (isFinishing())
      {
         fenetre.onFermeture();
      }
      super.onDestroy();
   }
}
