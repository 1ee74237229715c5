/*
 * Declares what a framework-run thread exposes (parent, listener, database session, context
 * holder, waiting and starting) so dispatcher and manager code can handle such threads
 * generically.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.context.ContextHolder;
import fr.pcsoft.wdjava.database.hf.DatabaseSession;

/**
 * Interface des fils d'exécution WinDev compatibles
 */
public interface ManagedThread
{
   public final static int STATUS_UNDEFINED=-1;
   public final static int STATUS_ACTIVE=1;
   public final static int STATUS_IDLE=0;
	
   public abstract ManagedThread getParent();

   /**
    * findCurrentUi refreshes this listener when it is a ChampComponent and no field was given.
    */
   public abstract ThreadRegistry getListener();

   public abstract <T extends DatabaseSession> T getDatabase();

   public abstract void setDatabase(DatabaseSession db);

   public abstract ContextHolder getContext();

   /**
    * ThreadManager.waitForAll calls this on every registered thread, with 3000 when the project
    * closes.
    */
   public abstract boolean waitFor(int seconds);

   public abstract void startThread();
}
