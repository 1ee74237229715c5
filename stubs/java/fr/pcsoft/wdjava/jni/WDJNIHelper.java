package fr.pcsoft.wdjava.jni;

/**
 * STAND-IN for the runtime's native module (a JNI library that cannot be had here).
 * Every call fails with WDJNIException naming the module and the function, as a device
 * without the library would; callers go through their own error paths.
 */
public class WDJNIHelper
{
   private static WDJNIException absent(int module, int fonction)
   {
      return new WDJNIException("module natif " + module + " absent (fonction " + fonction + ")");
   }

   public static <T> T callFunction(int module, int fonction, Object... parametres) throws WDJNIException
   {
      throw absent(module, fonction);
   }

   public static long callFunctionLong(int module, int fonction, Object... parametres) throws WDJNIException
   {
      throw absent(module, fonction);
   }

   public static String callFunctionString(int module, int fonction, Object... parametres) throws WDJNIException
   {
      throw absent(module, fonction);
   }

   public static String callFunctionText(int module, int fonction, Object... parametres) throws WDJNIException
   {
      throw absent(module, fonction);
   }

   public static boolean callFunctionBoolean(int module, int fonction, Object... parametres) throws WDJNIException
   {
      throw absent(module, fonction);
   }

   public static void callProcedure(int module, int fonction, Object... parametres) throws WDJNIException
   {
      throw absent(module, fonction);
   }

   public static String callGlobalFunctionString(int module, int fonction) throws WDJNIException
   {
      throw absent(module, fonction);
   }
}
