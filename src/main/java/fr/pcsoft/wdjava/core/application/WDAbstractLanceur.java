package fr.pcsoft.wdjava.core.application;

/**
 * Lanceur du projet : init prépare le projet, run le démarre.
 */
public abstract class WDAbstractLanceur
{
   /**
    * Must be called before run, which starts the project it prepares.
    */
   public abstract void init();

   public abstract void run();
}
