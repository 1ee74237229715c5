package fr.pcsoft.wdjava.ui.scroll;

import fr.pcsoft.wdjava.core.util.MessageLoop;

/**
 * Traitement des événements de la boucle de messages du thread courant (voir MessageLoop).
 */
public class EventLoop
{
   /** Distribue les messages dus dans <code>ms</code> millisecondes (négatif : ceux déjà en attente). */
   public static void processEvents(int ms)
   {
      final int id = MessageLoop.newMessageId();
      // Negative delays are clamped to 0, so -1 posts the marker at once.
      MessageLoop.getHandler().sendEmptyMessageDelayed(id, Math.max(0, ms));
      // A fresh id on each call makes this wait match only its own marker.
      MessageLoop.waitForMessage(0, id, 0, null);
   }

   /** Distribue les messages déjà en attente. */
   public static void processPendingEvents()
   {
      processEvents(-1);
   }
}
