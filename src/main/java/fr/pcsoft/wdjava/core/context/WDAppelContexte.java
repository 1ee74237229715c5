/*
 * Gives the current thread its WDContexte: a ManagedThread supplies its own holder, and every
 * other thread gets a holder kept per thread.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.thread.ManagedThread;

/**
 * Accès au contexte d'exécution du thread courant.
 */
public class WDAppelContexte
{
   private static final ThreadLocal<ContextHolder> contextes = ThreadLocal.withInitial(ContextHolder::new);

   public static WDContexte getContexte()
   {
      final Thread thread = Thread.currentThread();
      final ContextHolder holder = (thread instanceof ManagedThread) ? ((ManagedThread) thread).getContext() : contextes.get();
      return holder.get(WDContexte.class);
   }
}
