package fr.pcsoft.wdjava.ui.champs;

import android.widget.TextView;

import fr.pcsoft.wdjava.ui.text.TextStyle;

/**
 * Cellule qui affiche un élément de liste.
 */
public interface CellView
{
   TextView getTextView();

   void setIndex(int index);

   /** Affiche le texte avec ses couleurs, son style et sa hauteur de ligne. */
   void bind(String texte, int couleurTexte, int couleurFond, TextStyle style, int hauteur);
}
