package fr.pcsoft.wdjava.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Boucle de messages imbriquée, propre à chaque thread : un traitement attend un message donné tout en
 * distribuant les autres messages de la boucle du thread (rappels, fermeture d'un dialogue, ...).
 */
public class MessageLoop
{
   private static final AtomicInteger lastId = new AtomicInteger();
   private static final ThreadLocal<LoopHandler> handlers = new ThreadLocal<LoopHandler>();
   /**
    * Looked up on first use without locking. Two threads may both look it up, and each stores the
    * same method.
    */
   private static Method next = null;

   /** Donne une boucle de messages au thread courant s'il n'en a pas. */
   public static void prepare()
   {
      if (Looper.myLooper() == null)
      {
         Looper.prepare();
      }
   }

   /** Le gestionnaire de la boucle du thread courant ; il note l'identifiant de chaque message reçu. */
   public static Handler getHandler()
   {
      LoopHandler handler = handlers.get();
      if (handler == null)
      {
         // Call prepare() first on threads without a looper. Otherwise myLooper() is null and no
         // handler can be built on it.
         handler = new LoopHandler(Looper.myLooper());
         handlers.set(handler);
      }
      return handler;
   }

   /** Un identifiant de message encore jamais donné. */
   public static int newMessageId()
   {
      // Ids are shared by all threads and increase by one; they wrap after Integer.MAX_VALUE.
      return lastId.incrementAndGet();
   }

   /**
    * Distribue les messages de la boucle du thread courant jusqu'à l'arrivée du message <code>id</code>
    * ou la fin du délai.
    *
    * @param ms délai en millisecondes, 0 : sans limite
    * @param id identifiant du message attendu (envoyé au gestionnaire {@link #getHandler()} du thread)
    * @param flags options de l'appelant, reçues telles quelles
    * @param extra donnée de l'appelant, reçue telle quelle
    * @return vrai si le message est arrivé, faux à la fin du délai ou de la boucle
    */
   public static boolean waitForMessage(long ms, int id, int flags, Object extra)
   {
      final LoopHandler handler = (LoopHandler) getHandler();
      // The timeout gets its own fresh id so it is never mistaken for the awaited message.
      final int timeoutId = newMessageId();
      if (ms > 0)
      {
         handler.sendEmptyMessageDelayed(timeoutId, ms);
      }
      try
      {
         // Removing the id consumes it, so a message that arrived before the wait still counts.
         // Repeated arrivals of one id count once.
         while (!handler.received.remove(id))
         {
            // Checked after the awaited id, so if both have arrived the wait succeeds.
            if (handler.received.remove(timeoutId))
            {
               return false;
            }
            // Blocks until a message is due, like one turn of Looper.loop().
            final Message msg = nextMessage(Looper.myQueue());
            if (msg == null)
            {
               // la boucle du thread a été arrêtée
               return false;
            }
            // Messages for every handler of this thread are dispatched; LoopHandler records ids as
            // they pass.
            msg.getTarget().dispatchMessage(msg);
         }
         return true;
      }
      finally
      {
         // Drops a timeout still pending. A timeout already recorded stays in received, but its id
         // is never awaited again.
         handler.removeMessages(timeoutId);
      }
   }

   /** Même attente que {@link #waitForMessage(long, int, int, Object)}. */
   public static boolean processMessages(long ms, int id, int flags, Object extra)
   {
      return waitForMessage(ms, id, flags, extra);
   }

   // Prochain message de la file, en l'attendant : ce que fait Looper.loop() à chaque tour.
   private static Message nextMessage(MessageQueue queue)
   {
      try
      {
         if (next == null)
         {
            final Method m = MessageQueue.class.getDeclaredMethod("next");
            // next() is not public, so access must be opened first.
            m.setAccessible(true);
            next = m;
         }
         return (Message) next.invoke(queue);
      }
      catch (InvocationTargetException e)
      {
         // Unwraps the call so the error raised inside next() is the cause.
         throw new IllegalStateException(e.getCause());
      }
      catch (ReflectiveOperationException e)
      {
         throw new IllegalStateException(e);
      }
   }

   private static final class LoopHandler extends Handler
   {
      final HashSet<Integer> received = new HashSet<Integer>();

      LoopHandler(Looper looper)
      {
         super(looper);
      }

      @Override
      public void handleMessage(Message msg)
      {
         // Only msg.what is kept; the message content is dropped.
         received.add(msg.what);
      }
   }
}
