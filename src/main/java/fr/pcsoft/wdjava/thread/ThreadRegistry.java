package fr.pcsoft.wdjava.thread;

/**
 * Interface pour tout enregistrement de ManagedThread tel que l'écran depuis lequel le ManagedThread a été invoqué. 
 */
public interface ThreadRegistry
{

   /**
    * Permet d'enregistrer un ManagedThread
    * @param th Ressource à enregistrer
    */
   public abstract void enregistrerThread(ManagedThread th);

   /**
    * Permet de supprimer un ManagedThread
    * @param th Ressource à supprimer
    */
   public abstract void supprimerThread(ManagedThread th);

   /**
    * Permet d'arreter tous les fils d'exécution enregistrés.
    */
   public abstract void stopperThread(int duree);

}
