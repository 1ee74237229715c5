/*
 * Posted by AsyncTask.postResult and postError; running it calls the task's notifyDone on that
 * handler's thread.
 */
package fr.pcsoft.wdjava.core.util;

class CallbackRunnable implements Runnable {
   final AsyncTask task;

   CallbackRunnable(AsyncTask task) {
      this.task = task;
   }

   public void run() {
      this.task.notifyDone();
   }
}
