package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;

import fr.pcsoft.wdjava.branding.Branding;
import fr.pcsoft.wdjava.branding.BrandingException;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDAppManager;

/**
 * Activité de démarrage de l'application. Après le contrôle de la période d'essai, elle crée le
 * lanceur du projet (nommé par la méta-donnée "lanceur" de l'activité dans le manifeste) et
 * exécute son init puis son run sur le thread du projet : les boîtes modales du projet attendent
 * sur ce thread pendant que celui de l'interface les affiche.
 */
public class WDLanceurActivite extends Activity
{
   private Thread threadProjet;

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      WDAppManager.setContext(this);
      ActivityTracker.setCurrentActivity(this);
      try
      {
         Branding.checkTrialExpired();
      }
      catch (BrandingException e)
      {
         // période d'essai dépassée : le projet ne démarre pas
         return;
      }
      WDAbstractLanceur lanceur;
      try
      {
         // An unknown activity or class, or a failed constructor, is turned into an
         // IllegalStateException.
         String classe = getPackageManager().getActivityInfo(new ComponentName(this, getClass()), PackageManager.GET_META_DATA)
            .metaData.getString("lanceur");
         // The launcher class needs a no-argument constructor that can be reached from here.
         lanceur = (WDAbstractLanceur) Class.forName(classe).getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException | PackageManager.NameNotFoundException e)
      {
         throw new IllegalStateException(e);
      }
      // init and run go on their own thread rather than the UI thread, so the project code can
      // block. finish is posted back to the UI thread, where activities are finished.
      threadProjet = new Thread(() -> {
         lanceur.init();
         lanceur.run();
         runOnUiThread(this::finish);
      }, "WDProjet");
      threadProjet.start();
   }

   /** Thread qui exécute le code du projet. */
   public Thread getThreadProjet()
   {
      return threadProjet;
   }
}
