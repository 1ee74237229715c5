package fr.pcsoft.wdjava.device.screen;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import fr.pcsoft.wdjava.core.application.WDAppManager;

/**
 * Informations sur l'écran du terminal.
 */
public class ScreenInfo
{
   private static final ScreenInfo instance = new ScreenInfo();

   public static ScreenInfo getInstance()
   {
      return instance;
   }

   /** Taille de l'écran en pixels : entière (<code>reelle</code>) ou sans les barres du système. */
   public Point getScreenSize(boolean reelle)
   {
      // The display is read again on each call, so the size follows the current rotation.
      Display ecran = ((WindowManager) WDAppManager.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      // A new Point is returned each call, so the caller may change it.
      Point taille = new Point();
      if (reelle)
      {
         ecran.getRealSize(taille);
      }
      else
      {
         ecran.getSize(taille);
      }
      return taille;
   }
}
