/*
 * Sends a message to the MessageLoop handler when the dialog is dismissed. The id is read from
 * slot 0 of the shared array only at that moment, so it can be set after construction.
 */
package fr.pcsoft.wdjava.core.util;

import android.content.DialogInterface;
import android.os.Message;

final class DismissMessageListener implements DialogInterface.OnDismissListener {
   final int[] idMessage;

   DismissMessageListener(int[] idMessage) {
      this.idMessage = idMessage;
   }

   public void onDismiss(DialogInterface dialog) {
      Message.obtain(MessageLoop.getHandler(), this.idMessage[0]).sendToTarget();
   }
}
