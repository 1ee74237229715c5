package fr.pcsoft.wdjava.core.parcours;

/**
 * Parcours d'une boucle POUR TOUT : testParcours avant chaque tour, finParcours à la sortie.
 */
public interface IWDParcours
{
   boolean testParcours();

   int getIndex();

   void release();

   void reset();

   /**
    * By default, leaving a loop just releases it; implementations may do more.
    */
   default void finParcours()
   {
      release();
   }
}
