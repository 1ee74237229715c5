package fr.pcsoft.wdjava.core.application;

import java.io.File;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

/**
 * Accès au contexte Android de l'application, donné par le lanceur au démarrage.
 */
public class WDAppManager
{
   private static Context context;

   public static void setContext(Context c)
   {
      context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
   }

   public static Context getContext()
   {
      return context;
   }

   public static Resources getResources()
   {
      return context.getResources();
   }

   public static PackageManager getPackageManager()
   {
      return context.getPackageManager();
   }

   public static PackageInfo getPackageInfo()
   {
      try
      {
         return getPackageManager().getPackageInfo(context.getPackageName(), 0);
      }
      catch (PackageManager.NameNotFoundException e)
      {
         throw new IllegalStateException(e);
      }
   }

   /** Date d'installation de l'application : le point de départ de la période d'essai. */
   public static long getReferenceTime()
   {
      return getPackageInfo().firstInstallTime;
   }

   /** Répertoire en cours de l'application : son répertoire de fichiers. */
   public static File getDefaultDirectory()
   {
      return context.getFilesDir();
   }
}
