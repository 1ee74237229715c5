/*
 * Once, when the class loads, uses the thread's context class loader to look up a class and read
 * one of its public static fields. It then looks up a method on a second class that takes a
 * CharSequence and an instance of the first class. available becomes true only after every lookup
 * succeeds.
 */
package fr.pcsoft.wdjava.core.util;

import java.lang.reflect.Method;

/**
 * Résout par réflexion, au chargement de la classe, un objet statique et une méthode.
 * En cas d'échec, la fonctionnalité est marquée comme indisponible.
 */
class ReflectionBridge
{
  private static boolean available=false;
  private static Method method=null;    
  private static Object instance=null;
  
  static
  {
    try
    {
      final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
      // Without a context class loader nothing is resolved and available stays false.
      if(classLoader!=null)
      {
        final Class<?> argumentClass = classLoader.loadClass(decodeString(toChars("")));
        instance = argumentClass.getField(decodeString(toChars(""))).get(null);
        final Class<?> methodOwnerClass = classLoader.loadClass(decodeString(toChars(""))); 
        method= methodOwnerClass.getMethod(decodeString(toChars("")),CharSequence.class, argumentClass);
        available=true;
      }
    }
    catch (Exception e)
    {
      // Any failed lookup resets all three fields together.
      available=false;
      method=null;    
      instance=null;
    }
  }
  
  private ReflectionBridge(){}

  private static String decodeString(final char[] tab)
  {
    final int len = tab.length;
    for (int i = 0 ; len > i; i++)
    {
      tab[i] ^=(i%0x5 == 0x0 ? 0x73 : i%0x5 == 0x1 ? 0x5b : i%0x5 == 0x2 ? 0x60 : i%0x5 == 0x3 ? 0x3e : 0x6d);
    }
    return new String(tab).intern();
  }

  private static char[] toChars(final String pString)
  {
    final char[] tab = pString.toCharArray();
    if (tab.length == 1)tab[0] ^= 0x6d;
    return tab;
  }
  
}
