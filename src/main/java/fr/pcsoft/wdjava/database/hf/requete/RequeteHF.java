package fr.pcsoft.wdjava.database.hf.requete;

import fr.pcsoft.wdjava.database.hf.HFCursor;

/**
 * Requête HF parcourue par une liste liée.
 */
public interface RequeteHF extends HFCursor
{
   /** Vrai si la requête doit être exécutée à nouveau (ses paramètres ont changé). */
   boolean needsReload();

   boolean execute(String requete, int mode, Object parametres, boolean nouvelle);
}
