/*
 * Runs a task and, after starting it, blocks on a message loop until the task reports completion
 * or the timeout passes, optionally with a wait dialog shown. execute calls onStart, then
 * doInBackground, which either finishes at once or later calls postResult or postError. Those post
 * a CallbackRunnable, whose notifyDone calls onFinish and sends the message id that wakes the
 * waiting loop. After the wait, a stored error is rethrown. The finished flag guards every
 * onFinish call. cancel runs the work detached, so completion reports errors to the error manager
 * instead of waking a waiter.
 */
package fr.pcsoft.wdjava.core.util;

import android.os.Handler;
import android.os.Message;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.ExecutionException;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.thread.MainThreadDispatcher;
import fr.pcsoft.wdjava.ui.dialog.DialogTracker;
import fr.pcsoft.wdjava.ui.dialog.WaitDialog;

public abstract class AsyncTask<T> {
   private static final String NOT_FINISHED_MESSAGE = decode(prepare(""));
   /**
    * Captured at construction. It decides whether a handler is fetched in execute and whether the
    * wait dialog may show.
    */
   private final boolean onMainThread = MainThreadDispatcher.isMainThread();
   /**
    * Id that the waiting loop listens for. It stays -1 when doInBackground finishes synchronously.
    */
   private int messageId = -1;
   private boolean finished = false;
   private Exception error = null;
   private T result = null;
   private Handler handler = null;
   private boolean detached = false;
   public static final int FLAG_SHOW_DIALOG = 1;
   public static final int FLAG_THROW_ON_ERROR = 2;

   private static String decode(char[] chars) {
      char[] buffer = chars;
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = buffer[i];
         int key;
         switch(i % 5) {
         case 0:
            key = 16;
            break;
         case 1:
            key = 51;
            break;
         case 2:
            key = 114;
            break;
         case 3:
            key = 55;
            break;
         default:
            key = 80;
         }

         buffer[i] = (char)(key ^ c);
      }

      return (new String(buffer)).intern();
   }

   private static char[] prepare(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 80);
      }

      return chars;
   }

   public final void execute(int flags, String title, int timeout) throws Exception {
      boolean showDialog = false;
      if(timeout < 0) {
         timeout = 0;
      }

      this.onStart();

      try {
         // Off the main thread, keeps the handler that MessageLoop returns here, so completion is
         // posted back to it rather than to the main handler.
         if(!this.onMainThread) {
            this.handler = MessageLoop.getHandler();
         }

         this.doInBackground();
         // If doInBackground already ran onFinish, no message id is made and no wait happens.
         if(!this.finished) {
            this.messageId = MessageLoop.newMessageId();
            // The dialog shows only when requested, on the main thread, with no other dialog open
            // and the app not in the background.
            if((flags & FLAG_SHOW_DIALOG) == FLAG_SHOW_DIALOG && this.onMainThread && !DialogTracker.hasOpenDialog() && !WDAppManager.isInBackground()) {
               showDialog = true;
            }

            if(showDialog) {
               // An empty title is replaced by the project's next title, or by an empty string if
               // that is null.
               if(title.equals("")) {
                  title = WDProjet.getInstance().getTitreSuivant();
                  if(title == null) {
                     title = "";
                  }
               }

               WaitDialog.getInstance().show(title, false);
            }

            // wait until the task posts its completion message or the timeout expires
            MessageLoop.waitForMessage(timeout, this.messageId, 3, null);
            if(showDialog) {
               WaitDialog.getInstance().hide();
            }
         }
      } catch (Exception e) {
         // Any failure while starting or waiting is stored, so the block below rethrows it after
         // onFinish.
         this.setError(e);
      }

      try {
         if(this.error != null) {
            throw this.error;
         }

         // For an unfinished task, flags 3 throws ExecutionException with the localized
         // not-finished message, while flags 1 returns without an error.
         if(!this.finished && (flags & FLAG_THROW_ON_ERROR) == FLAG_THROW_ON_ERROR) {
            throw new ExecutionException(Messages.getString(NOT_FINISHED_MESSAGE));
         }
      } catch (Throwable e) {
         // onFinish still runs before the exception propagates, unless the task already finished.
         if(!this.finished) {
            this.onFinish();
         }

         throw e;
      }

      if(!this.finished) {
         this.onFinish();
      }
   }

   protected void setError(Exception error) {
      this.error = error;
   }

   protected final void setResult(T result) {
      this.result = result;
   }

   public boolean isFinished() {
      return this.finished;
   }

   /**
    * Runs on the handler's thread via CallbackRunnable and does nothing once finished. A detached
    * task hands a stored error to the error manager. An attached task finishes and then sends
    * messageId to wake waitForMessage in execute.
    */
   public void notifyDone() {
      if(!this.isFinished()) {
         if(this.detached) {
            if(this.error != null) {
               WDErreurManager.handleException(this.error);
            }

            this.onFinish();
         } else {
            this.onFinish();
            Handler target = this.handler;
            if(target == null) {
               target = MessageLoop.getHandler();
            }

            Message.obtain(target, this.messageId).sendToTarget();
         }
      }

   }

   /**
    * Stores the error, then posts notifyDone to the saved handler, or to the main handler when
    * none was saved.
    */
   public final void postError(Exception error) {
      this.setError(error);
      Handler target = this.handler;
      if(target == null) {
         target = MainThreadDispatcher.getMainHandler();
      }

      target.post(new CallbackRunnable(this));
   }

   public void postResult(T result) {
      this.setResult(result);
      Handler target = this.handler;
      if(target == null) {
         target = MainThreadDispatcher.getMainHandler();
      }

      target.post(new CallbackRunnable(this));
   }

   protected abstract void doInBackground();

   /**
    * No flags and timeout 0, so there is no dialog and no exception for an unfinished task.
    */
   public final void start() throws Exception {
      this.execute(0, "", 0);
   }

   /**
    * Marks the task detached and runs onStart and doInBackground directly, without waiting.
    * notifyDone then skips sending any message.
    */
   public final void cancel() {
      this.detached = true;
      this.onStart();
      this.doInBackground();
   }

   protected void onStart() {
   }

   /**
    * Overrides must call super, or finished stays false and onFinish can run again.
    */
   protected void onFinish() {
      this.finished = true;
   }

   public final T getResult() {
      return this.result;
   }
}
