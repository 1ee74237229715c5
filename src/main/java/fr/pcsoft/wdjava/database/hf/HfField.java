package fr.pcsoft.wdjava.database.hf;

/**
 * Rubrique d'un fichier de données HF, telle que la voient les liaisons.
 */
public interface HfField
{
   /** Ce qui reçoit les lignes lues selon la rubrique ; null si rien. */
   default RowCallback getCallback()
   {
      // With null, nothing receives rows for this field unless an implementor overrides it.
      return null;
   }
}
