package fr.pcsoft.wdjava.core.util;

/**
 * Traitement exécutable dont le résultat, ou l'exception, est gardé pour {@link #getResult()}.
 */
public abstract class ResultTask<T> implements Runnable
{
   private T result;
   private Exception error;

   /** Préparation avant {@link #call()}. */
   protected void prepare()
   {
   }

   public void run()
   {
      try
      {
         prepare();
         result = call();
      }
      catch (Exception e)
      {
         error = e;
      }
   }

   /** Le résultat du traitement, ou l'exception qu'il a levée. */
   public T getResult() throws Exception
   {
      if (error != null)
      {
         throw error;
      }
      return result;
   }

   public abstract T call() throws Exception;
}
