package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import java.util.ArrayList;
import java.util.List;
import fr.pcsoft.wdjava.thread.ManagedThread;
import fr.pcsoft.wdjava.thread.ThreadRegistry;

/**
 * Base des fenêtres du projet. Une fenêtre existe avec le projet ; son ouverture la marque ouverte,
 * lui passe ses paramètres et l'affiche dans une WDActivite, titrée de son nom.
 */
public class WDFenetre extends ChampFenetre implements Fenetre
{
   private String nom = "";
   private boolean ouverte;
   private Activity activite;
   private LinearLayout compPrincipal;

   public void setNom(String nom)
   {
      this.nom = nom;
   }

   public String getNom()
   {
      return nom;
   }

   public void ouvrir(WDObjet[] parametres)
   {
      // Marked open and given its parameters before the activity is requested, because onCreation
      // runs later on the UI thread.
      ouverte = true;
      declarerParametres(parametres);
      WDProjet.getInstance().notifOuvertureFenetre();
      // The current activity is preferred so the window opens in the same task. Starting from the
      // application context needs FLAG_ACTIVITY_NEW_TASK.
      Context context = ActivityTracker.getCurrentActivity() != null ? ActivityTracker.getCurrentActivity() : WDAppManager.getContext();
      Intent intent = new Intent(context, WDActivite.class).putExtra(WDActivite.EXTRA_FENETRE, nom);
      if (!(context instanceof Activity))
      {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
   }

   /** Reçoit les paramètres d'ouverture ; les fenêtres qui en attendent la redéfinissent. */
   protected void declarerParametres(WDObjet[] parametres)
   {
   }

   /** Appelé par l'activité qui affiche la fenêtre. */
   public void onCreation(Activity activite)
   {
      this.activite = activite;
      activite.setTitle(nom);
      compPrincipal = new LinearLayout(activite);
      compPrincipal.setOrientation(LinearLayout.VERTICAL);
      creerChamps(compPrincipal);
      activite.setContentView(compPrincipal);
   }

   /** Ajoute les champs de la fenêtre ; une fenêtre sans champ nommé par le code n'en a pas. */
   protected void creerChamps(LinearLayout conteneur)
   {
   }

   public void verifierOuverte()
   {
      if (!ouverte)
      {
         WDErreurManager.raiseError(nom);
      }
   }

   public boolean estOuverteEtAffichee()
   {
      // Between ouvrir and onCreation the window is open but has no activity yet.
      return ouverte && activite != null;
   }

   public Context getActivite()
   {
      return activite;
   }

   public LinearLayout getCompPrincipal()
   {
      return compPrincipal;
   }

   /** L'activité de la fenêtre est détruite : la fermeture de la dernière fenêtre termine le programme. */
   public void onFermeture()
   {
      // Cleared before the project is asked whether any window is still open.
      ouverte = false;
      activite = null;
      if (!WDProjet.getInstance().isFenetreOuverte())
      {
         WDProjet.getInstance().terminerProjet();
      }
   }

   public boolean isOuverte()
   {
      return ouverte;
   }

   public void fermer()
   {
      // Only finishes the activity here; onFermeture then runs from WDActivite.onDestroy, because
      // the activity is finishing.
      ouverte = false;
      if (activite != null)
      {
         activite.finish();
         activite = null;
      }
   }

   /**
    * Guarded by its own monitor, since several threads register and leave.
    */
   private final List<ManagedThread> threads = new ArrayList<ManagedThread>();

   public void enregistrerThread(ManagedThread th)
   {
      synchronized (threads)
      {
         threads.add(th);
      }
   }

   public void supprimerThread(ManagedThread th)
   {
      synchronized (threads)
      {
         threads.remove(th);
      }
   }

   public void stopperThread(int duree)
   {
      ManagedThread[] liste;
      synchronized (threads)
      {
         // Copied under the lock and waited on outside it, so threads can leave the list during
         // the wait.
         liste = threads.toArray(new ManagedThread[0]);
      }
      for (ManagedThread th : liste)
      {
         // Each thread gets the full delay in turn, so 3 threads with a delay of 100 can wait up
         // to 300 in total.
         th.waitFor(duree);
      }
   }
}
