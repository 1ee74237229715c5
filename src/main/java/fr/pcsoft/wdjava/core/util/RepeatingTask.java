/*
 * Handler that runs itself repeatedly: each run calls onTick and, while still running, reposts
 * itself after the interval in milliseconds. Starting clears any pending post first. stop clears
 * it and calls onStopped.
 */
package fr.pcsoft.wdjava.core.util;

import android.os.Handler;

public abstract class RepeatingTask extends Handler implements Runnable {
   private int interval = 0;
   private boolean running = false;

   public RepeatingTask(int interval) {
      this.interval = interval;
   }

   public void stop() {
      this.running = false;
      this.removeCallbacks(this);
      this.onStopped();
   }

   public final void startDelayed(int delay) {
      this.removeCallbacks(this);
      this.running = true;
      // A delay of 0 runs the first tick at once on the caller's thread, not through the handler.
      if(delay == 0) {
         this.run();
      } else {
         this.postDelayed(this, delay);
      }

   }

   public final int getInterval() {
      return this.interval;
   }

   /**
    * The new interval takes effect from the next repost.
    */
   public final void setInterval(int interval) {
      this.interval = interval;
   }

   protected void onStopped() {
   }

   public final void startNow() {
      this.startDelayed(0);
   }

   public final boolean isRunning() {
      return this.running;
   }

   public abstract void onTick();

   public void run() {
      if(this.running) {
         this.onTick();
      }

      // running is checked again so that calling stop from onTick prevents the repost.
      if(this.running) {
         this.postDelayed(this, this.interval);
      }

   }
}
