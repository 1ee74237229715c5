/*
 * Runnable that calls prendreFocus on the target component node when run, and holds the execution
 * context alongside it.
 */
package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.ui.ComponentNode;

class RequestFocusTask implements Runnable {
   final ExecutionContext context;
   final ComponentNode target;

   RequestFocusTask(ExecutionContext context, ComponentNode target) {
      this.context = context;
      this.target = target;
   }

   public void run() {
      this.target.prendreFocus();
   }
}
