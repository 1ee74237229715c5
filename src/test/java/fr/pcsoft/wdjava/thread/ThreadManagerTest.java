/*
 * Tests the thread manager's named synchronization objects (events, permit counters and critical
 * sections), its managed callback threads, and work handed to the Robolectric main looper. A
 * minimal WDProjet subclass is built once for the class, and the listeners it registers are copied
 * into the static ecouteurs list. Helpers wrap a Runnable as a ProcedureReference, start it in a
 * CallbackThread, wait on latches for at most five seconds, and pump the main looper while a
 * worker is still alive. Locks and counters are looked up by name through static ThreadManager
 * calls, and several tests remove the ones they create.
 */
package fr.pcsoft.wdjava.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.ProcedureReference;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;
import fr.pcsoft.wdjava.core.application.EcouteurProjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.ui.champs.ChampComponent;

@RunWith(RobolectricTestRunner.class)
public class ThreadManagerTest
{
   private static final List<EcouteurProjet> ecouteurs = new ArrayList<EcouteurProjet>();

   @BeforeClass
   public static void projet()
   {
      // The instance is not kept. Later code reaches the project through WDProjet.getInstance().
      new Projet();
   }

   /** Procédure du projet : exécute le corps donné. */
   private static ProcedureReference procedure(final Runnable corps, final WDObjet resultat)
   {
      // Declares zero parameters. executer ignores its arguments, runs corps on the calling thread
      // and returns the fixed resultat, which may be null.
      return new ProcedureReference()
      {
         public int getNbParametres()
         {
            return 0;
         }

         public WDObjet executer(WDObjet[] parametres)
         {
            corps.run();
            return resultat;
         }

         public String toString()
         {
            return "PROC";
         }
      };
   }

   private static AbstractManagedThread demarrer(String nom, Runnable corps)
   {
      // The callback takes no arguments. startThread is called before returning, so callers
      // receive a thread that is already running.
      AbstractManagedThread thread = new CallbackThread(nom, 1, 0, WDCallback.create(procedure(corps, null), 0), new WDObjet[0]);
      thread.startThread();
      return thread;
   }

   private static void attendre(CountDownLatch latch)
   {
      try
      {
         // The wait is timed and its boolean result is ignored. A latch that is never counted down
         // lets the test go on after five seconds and fail on its own assertions instead of
         // hanging.
         latch.await(5, TimeUnit.SECONDS);
      }
      catch (InterruptedException e)
      {
         // Interruption is rethrown unchecked so the helper can be called from Runnable bodies,
         // which cannot throw checked exceptions.
         throw new IllegalStateException(e);
      }
   }

   /** Fait tourner la boucle principale jusqu'à la fin du thread. */
   private static void idleJusqua(Thread thread) throws InterruptedException
   {
      // Runs at most 200 rounds. Each round advances the paused main looper by 60 ms so tasks
      // posted to it run, then joins the worker for 10 ms. The loop stops as soon as the worker
      // ends.
      for (int i = 0; i < 200 && thread.isAlive(); i++)
      {
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
         thread.join(10);
      }
   }

   @Test
   public void unEvenementNommeEstLibereParUnAutreThread() throws Exception
   {
      // The event is created as Evt, fetched as EVT and removed as evt. The test only passes if
      // name lookups ignore case.
      SignalGate evenement = ThreadManager.createLock("Evt", true, false);
      final boolean[] libere = new boolean[1];
      Thread attente = new Thread()
      {
         public void run()
         {
            try
            {
               // await(-1) waits without a time limit and returns true once signalled. An
               // interruption leaves libere false, so the assertion catches it.
               libere[0] = ThreadManager.getLock("EVT", false, false).await(-1);
            }
            catch (InterruptedException e)
            {
               // échec vu par l'assertion
            }
         }
      };
      attente.start();
      // After 100 ms the waiter must still be blocked, which shows that await did not return
      // early.
      attente.join(100);
      assertTrue(attente.isAlive());
      evenement.signalWaiters(0);
      attente.join(5000);
      assertTrue(libere[0]);
      ThreadManager.removeLock("evt");
   }

   @Test
   public void uneAttenteBorneeExpireEtLeSignalSuivantNEstPasPerdu() throws Exception
   {
      // joinCurrent with a 50 ms bound returns false when called from the test thread.
      assertFalse(ThreadManager.joinCurrent(50));
      SignalGate evenement = ThreadManager.getLock("borne", true, false);
      long debut = System.currentTimeMillis();
      // A bounded wait with no signal returns false after about its bound. The 40 ms lower limit
      // leaves slack for timer granularity.
      assertFalse(evenement.await(50));
      assertTrue(System.currentTimeMillis() - debut >= 40);
      // A signal given while nobody waits is kept, so the next await(0) returns true at once.
      evenement.signalWaiters(0);
      assertTrue(evenement.await(0));

      // réveillée deux fois sans jeton libre, l'attente de 200 ms reste bornée
      final PermitPool plein = ThreadManager.createCounter("plein", 1, 1);
      // acquis starts true, so the final assertFalse passes only if acquireWithTimeout really
      // returned false.
      final boolean[] acquis = {true};
      Thread attente = new Thread(() -> {
         try
         {
            acquis[0] = plein.acquireWithTimeout(200);
         }
         catch (InterruptedException e)
         {
            // échec vu par l'assertion
         }
      });
      attente.start();
      // Two rounds of 80 ms each wake the waiter twice, at about 80 ms and 160 ms, which is inside
      // its 200 ms bound.
      for (int i = 0; i < 2; i++)
      {
         Thread.sleep(80);
         // The release and the reacquire run under the pool's monitor, so a waiter that
         // synchronizes on the pool cannot take the permit between them. It wakes and finds none.
         synchronized (plein)
         {
            plein.release(1);
            plein.acquireWithTimeout(-1);
         }
      }
      // The waiter must end on its own within the join, with no permit.
      attente.join(2000);
      assertFalse(attente.isAlive());
      assertFalse(acquis[0]);
   }

   @Test
   public void unSemaphoreBloqueLeTroisiemeEtSeLibereALaFinDuThreadDetenteur() throws Exception
   {
      // The counter has two free permits, and the holder thread takes both.
      final PermitPool semaphore = ThreadManager.createCounter("sem", 2, 0);
      final CountDownLatch tenu = new CountDownLatch(1);
      final CountDownLatch fin = new CountDownLatch(1);
      AbstractManagedThread detenteur = demarrer("detenteur", new Runnable()
      {
         public void run()
         {
            try
            {
               semaphore.acquireWithTimeout(-1);
               semaphore.acquireWithTimeout(-1);
            }
            catch (InterruptedException e)
            {
               return;
            }
            tenu.countDown();
            attendre(fin);
         }
      });
      // Waits until both permits are held before checking that a third acquire times out after 100
      // ms.
      attendre(tenu);
      assertFalse(semaphore.acquireWithTimeout(100));
      // joinThread with 0 returns true even though the holder is still running, as the next
      // assertion shows.
      assertTrue(ThreadManager.joinThread(detenteur, 0));
      assertTrue(detenteur.isAlive());
      fin.countDown();
      // Once the holder thread has ended, its permits are free again. Exactly two acquires succeed
      // and a third one fails.
      detenteur.join(5000);
      assertTrue(semaphore.acquireWithTimeout(2000));
      assertTrue(semaphore.acquireWithTimeout(2000));
      assertFalse(semaphore.acquireWithTimeout(10));
      ThreadManager.removeCounter("sem");
   }

   /** Jetons rendus en bloc, compteur supprimé pendant qu'un jeton est tenu : le thread se termine par ses actions de fin. */
   @Test
   public void lesActionsDeFinSExecutentSiLesJetonsSontRendusEnBlocOuLeCompteurSupprime() throws Exception
   {
      final PermitPool bloc = ThreadManager.createCounter("bloc", 2, 0);
      final PermitPool supprime = ThreadManager.createCounter("supprime", 1, 0);
      // The callback takes every permit, gives back both bloc permits in one release(2) and
      // deletes supprime while still holding its permit. The finish handler firing within five
      // seconds shows the thread still runs its finish handlers after that.
      AbstractManagedThread thread = new CallbackThread("jetons", 1, 0, WDCallback.create(procedure(() -> {
         try
         {
            bloc.acquireWithTimeout(-1);
            bloc.acquireWithTimeout(-1);
            supprime.acquireWithTimeout(-1);
         }
         catch (InterruptedException e)
         {
            return;
         }
         bloc.release(2);
         ThreadManager.removeCounter("supprime");
      }, null), 0), new WDObjet[0]);
      final CountDownLatch fin = new CountDownLatch(1);
      // The handler is registered before startThread so it cannot miss the end of the thread.
      thread.addFinishHandler(fin::countDown);
      thread.startThread();
      assertTrue(fin.await(5, TimeUnit.SECONDS));
      ThreadManager.removeCounter("bloc");
   }

   /** Un thread interrompu pendant la pause entre deux exécutions n'exécute plus son callback. */
   @Test
   public void uneInterruptionPendantLaPauseArreteLesRepetitions() throws Exception
   {
      final CountDownLatch premier = new CountDownLatch(1);
      final int[] executions = new int[1];
      // A repeating thread. Its callback counts each run and releases the test after the first
      // run.
      AbstractManagedThread thread = new CallbackThread("repete", 3, 300, WDCallback.create(procedure(() -> {
         executions[0]++;
         premier.countDown();
      }, null), 0), new WDObjet[0]);
      thread.startThread();
      attendre(premier);
      // The interrupt arrives after the first run has counted down, and the thread must not run
      // the callback again, leaving exactly one execution.
      thread.interrupt();
      thread.join(5000);
      assertEquals(1, executions[0]);
   }

   @Test
   public void uneSectionCritiqueNAdmetQuUnThread() throws Exception
   {
      // The test thread holds the section first, so a second thread must block until the section
      // is released.
      final StrictPermitPool section = ThreadManager.getMonitor("section", true);
      assertTrue(section.acquireWithTimeout(-1));
      final boolean[] entre = new boolean[1];
      Thread autre = new Thread()
      {
         public void run()
         {
            try
            {
               entre[0] = section.acquireWithTimeout(-1);
               section.release(1);
            }
            catch (InterruptedException e)
            {
               // échec vu par l'assertion
            }
         }
      };
      autre.start();
      autre.join(100);
      assertTrue(autre.isAlive());
      section.release(1);
      autre.join(5000);
      assertTrue(entre[0]);
      // Releasing a section the current thread does not hold throws IllegalStateException.
      try
      {
         section.release(1);
         fail();
      }
      catch (IllegalStateException attendue)
      {
         // section non tenue
      }
   }

   @Test
   public void runAndWaitDepuisUnThreadRendLeResultatDuThreadPrincipal() throws Exception
   {
      final boolean[] principal = new boolean[1];
      final WDObjet[] resultat = new WDObjet[1];
      final ProcedureReference proc = procedure(new Runnable()
      {
         public void run()
         {
            // Recorded inside the procedure, so it reports which thread invokeCallback ran it on.
            principal[0] = MainThreadDispatcher.isMainThread();
         }
      }, new WDChaineU("ok"));
      Thread travail = new Thread()
      {
         public void run()
         {
            // Called from a plain thread. The returned value is the procedure's result, here the
            // string ok.
            resultat[0] = MainThreadDispatcher.invokeCallback(proc);
         }
      };
      travail.start();
      // The main looper must be pumped for the dispatched call to run. The same loop also ends
      // when the worker finishes.
      idleJusqua(travail);
      assertTrue(principal[0]);
      assertEquals("ok", resultat[0].getString());
   }

   @Test
   public void lesActualisationsIdentiquesEnAttenteSontRegroupees() throws Exception
   {
      final List<String> actualisations = new ArrayList<String>();
      // Stub component that records the first dependency of each UI update it receives.
      final ChampComponent champ = new ChampComponent()
      {
         public boolean isReleased()
         {
            return false;
         }

         public void updateUI_WL(WDObjet... dependances)
         {
            actualisations.add(dependances[0].getString());
         }

         public String getName()
         {
            return "";
         }

         public int getDisplayUnit()
         {
            return 0;
         }
      };
      Thread travail = new Thread()
      {
         public void run()
         {
            // Three posts are made from a worker before the main looper runs. The two identical
            // posts for 1 are merged, leaving one update per distinct value in posting order: [1,
            // 2].
            MainThreadDispatcher.postUpdateUI(champ, new WDEntier(1));
            MainThreadDispatcher.postUpdateUI(champ, new WDEntier(1));
            MainThreadDispatcher.postUpdateUI(champ, new WDEntier(2));
         }
      };
      travail.start();
      travail.join(5000);
      // No update runs until the paused main looper is idled.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals("[1, 2]", actualisations.toString());
   }

   @Test
   public void laFermetureDuProjetAtteintLeGestionnaireEtLAttenteDUnThreadSeTermine() throws Exception
   {
      assertFalse(ThreadManager.hasRunningThread());
      try
      {
         ThreadManager.createThread("t", procedure(new Runnable()
         {
            public void run()
            {
            }
         }, null), null, 0, 1, 0);
         fail();
      }
      catch (IllegalArgumentException bloque)
      {
         // préfixe réservé caché (vide) : tout nom est refusé
      }
      boolean enregistre = false;
      for (EcouteurProjet ecouteur : ecouteurs)
      {
         // Passes if any registered listener is a ProjectListener.
         enregistre |= ecouteur instanceof ProjectListener;
      }
      assertTrue(enregistre);
      // The project is ended first. A thread started afterwards must still run to its end, and
      // waitFor(-1) must return true once it has.
      WDProjet.getInstance().terminerProjet();

      AbstractManagedThread thread = demarrer("court", new Runnable()
      {
         public void run()
         {
            try
            {
               Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
               // fin anticipée
            }
         }
      });
      assertTrue(thread.waitFor(-1));
      assertFalse(thread.isAlive());
   }

   /**
    * Minimal project in which every required hook returns an empty string, zero or false. Only
    * listener registration does real work.
    */
   private static final class Projet extends WDProjet
   {
      public void ajouterEcouteurProjet(EcouteurProjet ecouteur)
      {
         super.ajouterEcouteurProjet(ecouteur);
         // Keeps the superclass registration and also records the listener for the assertions.
         ecouteurs.add(ecouteur);
      }

      public void initProjet()
      {
      }

      public void initCollections()
      {
      }

      public String getVersionApplication()
      {
         return "";
      }

      public String getNomSociete()
      {
         return "";
      }

      public String getNomAPK()
      {
         return "";
      }

      public int getIdNomApplication()
      {
         return 0;
      }

      public boolean isModeAnsi()
      {
         return false;
      }

      public boolean isAffectationTableauParCopie()
      {
         return false;
      }

      public boolean isAssistanceAutoHFActive()
      {
         return false;
      }

      public String getPackageRacine()
      {
         return "";
      }

      public int getIdIconeApplication()
      {
         return 0;
      }

      public int getInfoPlateforme(EWDInfoPlateforme info)
      {
         return 0;
      }

      public boolean isActiveThemeMaterialDesign()
      {
         return false;
      }

      public String getAdresseEmail()
      {
         return "";
      }

      public boolean isIgnoreErreurCertificatHTTPS()
      {
         return false;
      }

      public boolean isUniteAffichageLogique()
      {
         return false;
      }
   }
}
