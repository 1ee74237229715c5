package fr.pcsoft.wdjava.database.hf;

/**
 * Type commun des objets que la description HF configure (dialectes SQL, analyseur de configuration).
 */
public interface HfConfigCallback
{
   /**
    * Does nothing by default. Implementors override it only when they keep state to clear.
    */
   default void reset()
   {
   }
}
