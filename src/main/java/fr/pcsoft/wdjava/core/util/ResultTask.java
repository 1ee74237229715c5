package fr.pcsoft.wdjava.core.util;

/**
 * Tâche qui calcule un résultat : run() appelle prepare() puis call() et garde le résultat ou l'exception.
 */
public abstract class ResultTask<T> implements Runnable
{
   private T result;
   private Exception exception;

   protected void prepare()
   {
   }

   public void run()
   {
      // prepare() is outside the try, so its exceptions propagate from run() instead of being
      // stored.
      prepare();
      try
      {
         result = call();
      }
      catch (Exception e)
      {
         exception = e;
      }
   }

   /**
    * Before run() it returns null without throwing.
    */
   public T getResult() throws Exception
   {
      if (exception != null)
      {
         throw exception;
      }
      return result;
   }

   public abstract T call() throws Exception;
}
