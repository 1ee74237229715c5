package fr.pcsoft.wdjava.ui.scroll;

import android.os.Build;
import android.util.TypedValue;

import fr.pcsoft.wdjava.core.application.WDAppManager;

/**
 * Informations sur l'affichage et le système du terminal.
 */
public class DisplayUtils
{
   /** Numéro de version majeur d'Android ("7.1.2" donne 7), 0 s'il est illisible. */
   public static int getAndroidVersionNumber()
   {
      final String release = Build.VERSION.RELEASE;
      int i = 0;
      // Reads only the leading digits: "7.1.2" gives 7 and "10" gives 10. A release that starts
      // with a letter gives 0.
      while (i < release.length() && Character.isDigit(release.charAt(i)))
      {
         i++;
      }
      return i > 0 ? Integer.parseInt(release.substring(0, i)) : 0;
   }

   /** Densité de l'écran en points par pouce (160 pour la densité de référence). */
   public static int getDensityDpi()
   {
      return WDAppManager.getResources().getDisplayMetrics().densityDpi;
   }

   /** Une dimension exprimée dans l'unité donnée (TypedValue.COMPLEX_UNIT_*), en pixels de l'écran. */
   public static int convertToPixels(int valeur, int unite)
   {
      // Rounded to the nearest pixel. For example, 10 dp at density 1.5 gives 15.
      return Math.round(TypedValue.applyDimension(unite, valeur, WDAppManager.getResources().getDisplayMetrics()));
   }
}
