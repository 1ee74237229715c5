package fr.pcsoft.wdjava.core.service;

import fr.pcsoft.wdjava.notification.ServiceNotification;
import fr.pcsoft.wdjava.thread.AbstractManagedThread;

/**
 * Service local qui garde l'application active tant qu'un thread l'utilise.
 */
public interface LocalService
{
   void start(ServiceNotification notification);

   /**
    * Ends what start began; the application is then no longer kept active by this service.
    */
   void stop();

   void startThread(AbstractManagedThread thread);
}
