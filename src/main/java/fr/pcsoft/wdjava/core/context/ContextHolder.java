/*
 * Keeps one lazily built instance per context class, made through its no-argument constructor, and
 * synchronizes access so threads can share a holder.
 */
package fr.pcsoft.wdjava.core.context;

import java.util.HashMap;
import java.util.Map;

/**
 * Contextes d'exécution d'un thread, un par type, créés à la première demande.
 */
public class ContextHolder
{
   private final Map<Class<?>, Object> contextes = new HashMap<Class<?>, Object>();

   public synchronized <T> T get(Class<T> type)
   {
      Object contexte = contextes.get(type);
      if (contexte == null)
      {
         try
         {
            contexte = type.getDeclaredConstructor().newInstance();
         }
         catch (ReflectiveOperationException e)
         {
            // When construction fails, nothing is stored, so the next call for that class tries
            // again.
            throw new IllegalStateException(type.getName(), e);
         }
         contextes.put(type, contexte);
      }
      return type.cast(contexte);
   }

   public synchronized void release()
   {
      contextes.clear();
   }
}
