package fr.pcsoft.wdjava.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import fr.pcsoft.wdjava.core.exception.ExecutionException;

/**
 * The blocking background task, as LocationService.getLocationOnce runs it: on the project's worker
 * thread with its own looper, waiting for the result or the timeout while that looper is dispatched.
 */
@RunWith(RobolectricTestRunner.class)
public class AsyncTaskTest
{
   /** Task whose result comes from another thread, or never when value is null. */
   static class Echo extends AsyncTask<String>
   {
      final String value;

      Echo(String value)
      {
         this.value = value;
      }

      protected void doInBackground()
      {
         if (value != null)
         {
            // The result is posted from a separate thread, so the wait must be woken across
            // threads.
            new Thread(() -> postResult(value)).start();
         }
      }
   }

   /** Creates and runs the task on a worker thread with a looper; the test thread moves the clock. */
   private static Object[] onWorker(String value, int timeout) throws Exception
   {
      Object[] out = new Object[2];
      Thread worker = new Thread(() -> {
         // The worker needs its own looper before execute, which dispatches it while waiting.
         MessageLoop.prepare();
         Echo task = new Echo(value);
         try
         {
            task.execute(AsyncTask.FLAG_THROW_ON_ERROR, "", timeout);
            out[0] = task.getResult();
         }
         catch (Exception e)
         {
            out[0] = e;
         }
         // isFinished must be true even after a timeout.
         out[1] = task.isFinished();
         // Quitting the looper lets the worker end so the join loop returns.
         Looper.myLooper().quit();
      });
      worker.start();
      // The 20-second real-time limit keeps a stuck worker from hanging the test.
      long limit = System.currentTimeMillis() + 20000;
      while (worker.isAlive() && System.currentTimeMillis() < limit)
      {
         // The timeout runs on this shadow clock, which does not move by itself: each 100 ms step
         // every 20 ms lets a 1000 ms timeout pass after about ten steps.
         ShadowSystemClock.advanceBy(Duration.ofMillis(100));
         worker.join(20);
      }
      // out[0] holds the result or the exception, out[1] the isFinished flag.
      return out;
   }

   @Test
   public void resultPostedFromAnotherThreadEndsTheWaitOnTheWorker() throws Exception
   {
      Object[] out = onWorker("position", 0);
      assertEquals("position", out[0]);
      assertEquals(true, out[1]);
   }

   @Test
   public void timeoutEndsTheWaitAndThrows() throws Exception
   {
      Object[] out = onWorker(null, 1000);
      assertTrue(String.valueOf(out[0]), out[0] instanceof ExecutionException);
      assertEquals(true, out[1]);
   }

   @Test
   public void waitOnTheMainThreadDispatchesItsPausedLooper() throws Exception
   {
      Echo task = new Echo("main");
      // On the main thread, execute must dispatch the paused main looper itself or the result
      // never arrives.
      task.execute(AsyncTask.FLAG_THROW_ON_ERROR, "", 0);
      assertEquals("main", task.getResult());
   }
}
