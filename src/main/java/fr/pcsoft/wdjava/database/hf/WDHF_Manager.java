package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.database.hf.common.HfRecordCounter;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.util.HashMap;
import java.util.Map;

/**
 * Positions sauvées des fichiers HF : chacune rend à son fichier l'enregistrement en cours du moment où elle
 * a été prise (voir HfFileDef.savePosition).
 */
public class WDHF_Manager
{
   /**
    * Each saved position stays here until it is restored once.
    */
   private static final Map<Integer, Runnable> positions = new HashMap<Integer, Runnable>();
   private static int derniere;

   static synchronized int savePosition(Runnable retour)
   {
      // Pre-increment: the first number handed out is 1, and numbers only grow, so 0 is never a
      // saved position.
      positions.put(++derniere, retour);
      return derniere;
   }

   /** Rend l'enregistrement sauvé sous ce numéro et oublie la position. */
   public static synchronized void restorePosition(int position, int options)
   {
      // An unknown or already restored number does nothing.
      Runnable retour = positions.remove(position);
      if (retour != null)
      {
         retour.run();
      }
   }

   /** Échec du pilote : l'erreur est tracée et l'exécution continue, comme pour une HFException. */
   public static void handleException(WDJNIException e, HfRecordCounter pilote)
   {
      WDErreurManager.handleError(e);
   }
}
