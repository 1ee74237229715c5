package fr.pcsoft.wdjava.core.application;

import java.io.File;
import java.io.IOException;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Process;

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

   /** @throws PermissionException pour la première permission qui n'est pas accordée à l'application */
   public static void checkPermissions(String[] permissions) throws PermissionException
   {
      for (String permission : permissions)
      {
         if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED)
         {
            throw new PermissionException(permission);
         }
      }
   }

   public static ContentResolver getContentResolver()
   {
      return context.getContentResolver();
   }

   public static AssetManager getAssetManager()
   {
      return context.getAssets();
   }

   /** Répertoire des fichiers privés de l'application. */
   public static File getFilesDirectory()
   {
      return context.getFilesDir();
   }

   /** Répertoire de l'application sur le stockage externe (sans permission). */
   public static File getStorageDirectory()
   {
      return context.getExternalFilesDir(null);
   }

   /** Vrai si aucune activité de l'application n'est visible. */
   public static boolean isInBackground()
   {
      ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
      ActivityManager.getMyMemoryState(info);
      return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
   }

   /** Vrai si le fichier est dans les données privées de l'application, illisibles par une autre application. */
   public static boolean isRestrictedFile(File file)
   {
      try
      {
         String data = new File(context.getApplicationInfo().dataDir).getCanonicalPath() + File.separator;
         return file.getCanonicalPath().startsWith(data);
      }
      catch (IOException e)
      {
         return true;
      }
   }
}
