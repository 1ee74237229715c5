package fr.pcsoft.wdjava.ui.champs.release;

import fr.pcsoft.wdjava.ui.champs.ChampComponent;

public abstract interface Releasable extends ChampComponent
{
   /**
    * Permet de supprimer tous les objets encore en mémoire
    */
   public abstract void release();
}
