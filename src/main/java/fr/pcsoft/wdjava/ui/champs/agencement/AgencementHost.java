package fr.pcsoft.wdjava.ui.champs.agencement;

import android.graphics.Point;

import fr.pcsoft.wdjava.ui.champs.ChampComponent;

public abstract interface AgencementHost extends ChampComponent
{
   /**
    * Permet d'obtenir le gestionnaire d'agencement de l'objet.
    *
    * @return AgencementManager le gestionnaire d'agencement.
    */
   public abstract AgencementManager getAgencementManager();

   /**
    * Permet d'obtenir le comparaison flags
    * 
    * @return int les flags.
    */
   public abstract int getAgencementComparisonFlags();

   /**
    * Permet d'obtenir l'index de l'element d'agencement chargé.
    *
    * @return int l'index de l'element d'agencement.
    */
   public abstract int getIndexAgencement();

   /**
    * Permet d'obtenir la taille de la zone d'affichage concernée par l'élément d'ui.
    * 
    * @param _pt le point qui contiendra les dimensions.
    */
   public abstract void getDisplaySize(Point _pt);

   /**
    * Permet de signaler la mise en place d'un nouvel agencement.
    * 
    * @param _oldItem l'ancien item.
    * @param _newItem l'item courant.
    * @param _newIndex l'index concerné.
    */
   public abstract void onAgencementChanged(AgencementItem _oldItem, AgencementItem _newItem,int _newIndex);
}
