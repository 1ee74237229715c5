package fr.pcsoft.wdjava.ui.text;

import android.widget.TextView;

/**
 * Textes des vues.
 */
public class TextUtils
{
   /** Affiche le texte dans la vue (null : vide). */
   public static void setText(TextView vue, String texte)
   {
      // A null text shows as an empty view.
      vue.setText(texte != null ? texte : "");
   }
}
