/*
 * Runs the base task and then, even if it throws, wakes all threads waiting on this task's
 * monitor.
 */
package fr.pcsoft.wdjava.core.util;

public abstract class NotifyingTask<T> extends BaseTask<T> {
   public void run() {
      try {
         super.run();
      } finally {
         synchronized(this) {
            this.notifyAll();
         }
      }

   }
}
