package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.thread.AbstractManagedThread;
import fr.pcsoft.wdjava.ui.ComponentNode;

/**
 * Contexte d'exécution WLangage d'un thread.
 */
public class WDContexte
{
   /**
    * Attend la fin d'un thread.
    * @param delay délai maximal en millisecondes, zéro pour ne pas attendre, négatif pour attendre sans limite
    * @return true si le thread est terminé
    */
   public boolean waitForThread(int delay, AbstractManagedThread thread)
   {
      try
      {
         // join(0) would wait forever, so a zero delay skips joining and only reports the thread's
         // current state.
         if (delay < 0)
         {
            thread.join();
         }
         else if (delay > 0)
         {
            thread.join(delay);
         }
      }
      catch (InterruptedException e)
      {
         // Restores the interrupt flag so the caller can still see it. The result then says only
         // whether the thread had already ended.
         Thread.currentThread().interrupt();
      }
      return !thread.isAlive();
   }

   /** Contexte pour le compte duquel ce code s'exécute : ce runtime n'exécute pas de code pour un autre contexte. */
   public WDContexte getCallerContext()
   {
      return null;
   }

   /** Composant dont le code s'exécute : ce runtime ne suit pas de composant courant. */
   public ComponentNode getCurrentComponent()
   {
      return null;
   }
}
