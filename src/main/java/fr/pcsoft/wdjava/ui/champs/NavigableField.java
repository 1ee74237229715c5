package fr.pcsoft.wdjava.ui.champs;

import android.view.View;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Champ qui prend part à la navigation entre champs et porte une valeur.
 */
public interface NavigableField
{
   void transfererFocus();

   void setValeur(String valeur);

   WDObjet getValeur();

   String getString();

   void prendreFocus();

   void appelPCode(int evenement);

   /**
    * May return null, and ChampFenetre then never treats the field as focused.
    */
   View getCompPrincipal();
}
