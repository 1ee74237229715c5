package fr.pcsoft.wdjava.ui.scroll;

import android.view.View;
import android.view.ViewGroup;

/**
 * Réglages des vues.
 */
public class ViewUtils
{
   /** Mode de rendu de la vue : un type de calque View.LAYER_TYPE_* (0 aucun, 1 logiciel, 2 matériel). */
   public static void setRenderMode(View vue, int mode)
   {
      // A null paint, so the layer uses no custom paint.
      vue.setLayerType(mode, null);
   }

   /** Fixe la taille de la vue (ses paramètres de disposition). */
   public static void setSize(View vue, int largeur, int hauteur)
   {
      // Replaces the existing parameters with plain ViewGroup ones, so margins or weights of a
      // parent layout type are lost.
      vue.setLayoutParams(new ViewGroup.LayoutParams(largeur, hauteur));
   }
}
