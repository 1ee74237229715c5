package fr.pcsoft.wdjava.storage.provider;

/**
 * Répertoire de stockage choisi pour le projet.
 */
public class StorageDirectoryProvider
{
   /**
    * Created when the class loads, so getInstance never returns null and needs no locking.
    */
   private static final StorageDirectoryProvider instance = new StorageDirectoryProvider();

   public static StorageDirectoryProvider getInstance()
   {
      return instance;
   }

   /** Aucun répertoire n'est choisi dans cette application : null, et l'appelant prend le répertoire de stockage. */
   public String getDirectoryPath()
   {
      return null;
   }
}
