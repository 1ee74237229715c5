package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.ContextHolder;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.ExecutionException;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.service.LocalService;
import fr.pcsoft.wdjava.database.hf.DatabaseSession;
import fr.pcsoft.wdjava.notification.ServiceNotification;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;

/**
 * Thread WinDev géré par le manager {@link ThreadManager}
 */
public abstract class AbstractManagedThread extends Thread implements ManagedThread {

	public static final int MAX_COUNT=Integer.MAX_VALUE;
	
	private static final String messageKeys[] = new String[] {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
	};



	/**
	 * Registre propriétaire du processus
	 */
	private ThreadRegistry owner=null;
	/**
	 * Processus parent
	 */
	private  AbstractManagedThread parentThread=null;
	/**
	 * Processus suspendu
	 */
	private boolean suspended=false;
	/**
	 * Sémaphore
	 */
	private final Object lock=new Object();
	/**
	 * Contexte
	 */
	private ContextHolder context;
	/**
	 * Session base de données 
	 */
	private DatabaseSession sessionData=null;
	/**
	 * Réserves de jetons détenues par le processus
	 */
	private LinkedList permitPools=null;
	/**
	 * Utilisation du service local WDJava
	 */
	private boolean serviceHeld=false;
	/**
	 * Liste des actions à effectuer à la fin de l'exécution du processus
	 */
	private List<Task> finishHandlers=null;

	protected int level=1;
	protected long delayMillis=0;

	/**
	 * The thread that runs this constructor becomes the parent only if it is itself a managed
	 * thread; otherwise there is no parent.
	 */
	public AbstractManagedThread(String threadName,int level,long delayMillis) {
		setName(threadName);

		Thread cthread=Thread.currentThread();
		if (cthread instanceof AbstractManagedThread) {
			parentThread=(AbstractManagedThread)cthread;
		}

		// A negative level or delay is turned positive, so -3 gives 3.
		this.level=Math.abs(level);
		this.delayMillis=Math.abs(delayMillis);
	}

	/**
	 * Décodage d'une chaîne masquée
	 */
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int index = 0; length > index; index++) {
			char value = chars[index];
			int key;
			switch (index % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 3;
				break;
			case 2:
				key = 86;
				break;
			case 3:
				key = 122;
				break;
			default:
				key = 12;
				break;
			}
			chars[index] = (char) (key ^ value);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0xc;
		}
		return chars;
	}

	@Override
	public final ManagedThread getParent() {
		return parentThread;
	}

	@Override
	public void setDatabase(DatabaseSession db) {
		sessionData=db;
	}

	public void setOwner(ThreadRegistry value) {
		this.owner=value;
	}

	/**
	 * Handlers run in the order they were added, after the permit pools are released.
	 */
	public final void addFinishHandler(Task runnable) {
		if (finishHandlers==null)
			finishHandlers=new LinkedList<Task>();
		finishHandlers.add(runnable);
	}

	/**
	 * Permet au processus de déclarer utiliser le service WDJava
	 */
	public final void startService(ServiceNotification logger) throws ExecutionException {
		// A thread already held by a registry cannot declare the service, and this is checked
		// before the service is looked up.
		if (owner!=null)
			throw new ExecutionException(Messages.getMessage(messageKeys[1]), Messages.getMessage(messageKeys[2]));
		LocalService _service=WDProjet.getInstance().getServiceLocal(false);
		if(_service==null) {
			throw new ExecutionException(Messages.getMessage(messageKeys[1]), Messages.getMessage(messageKeys[0]));
		}
		// Set before start, so cleanup still stops the service if start throws.
		serviceHeld=true;
		_service.start(logger);
	}

	/**
	 * Attente via le contexte {@link WDContexte} du processus
	 * 
	 * @param delay délai d'attente
	 * @return vrai si l'attente a abouti, le processus étant alors désenregistré du {@link ThreadManager}
	 */
	@Override
	public boolean waitFor(int delay) {
		boolean res;
		ContextHolder _cxt = getContext();

		WDContexte cxtThread=_cxt.get(WDContexte.class);
		// On success the thread leaves the manager; on timeout it stays registered.
		if (cxtThread.waitForThread(delay, this)) {
			ThreadManager.unregisterThread(this);
			res = true;
		} else
			res = false;
		return res;
	}


	public boolean hasPermitPool(PermitPool p) {
		return permitPools!=null && permitPools.contains(p);
	}

	@Override
	public final ContextHolder getContext() {
		// Created on first use; reset releases it, and the next call makes a fresh one.
		if (context == null)
			context = new ContextHolder();
		return context;
	}

	/**
	 * @param level the level to set
	 */
	public final void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Association d'un peux de jeton : à la mort du processus les jetons seront relâchés
	 * @param p permit
	 */
	public void addPermitPool(PermitPool p) {
		// Each entry gets one permit released at cleanup, so a pool added twice is released twice.
		if (permitPools==null)
			permitPools=new LinkedList<PermitPool>();
		permitPools.add(p);
	}

	@Override
	public synchronized void startThread() {
		start();
	}

	/**
	 * Définir la priorité du processus
	 */
	public void setThreadPriority(int value) {
		// 0, 1 and 2 are the three named levels. Any other value is a raw Java priority clamped to
		// 1..10, so 7 stays 7, 15 gives 10 and -4 gives 1.
		int pty=NORM_PRIORITY;
		switch (value) {
		case 0:
			pty=MIN_PRIORITY;
			break;

		case 1:
			pty=NORM_PRIORITY;
			break;

		case 2:
			pty=MAX_PRIORITY;
			break;
		default:
			pty=Math.max(Math.min(MAX_PRIORITY, value), MIN_PRIORITY);
			break;
		}
		setPriority(pty);
	}

	/**
	 * Libérer un peux de jeton
	 */
	public void removePermitPool(PermitPool p) {
		// A removed pool is no longer released at cleanup.
		if (permitPools!=null)
			permitPools.remove(p);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends DatabaseSession> T getDatabase() {
		return (T) sessionData;
	}

	/**
	 * @return the listener
	 */
	@Override
	public final ThreadRegistry getListener() {
		return owner;
	}

	/**
	 * Threads with the same name are equal, as in hashCode, so collections find a thread by its
	 * name.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof AbstractManagedThread) 
			return ((AbstractManagedThread)obj).getName().equals(getName());
		else
			return false;
	}
	
	/**
	 * Libération des jetons, exécution des actions de fin et arrêt du service local
	 */
	protected void cleanup() {
		// The list is detached before any release, so a release that comes back here sees no
		// pools. Pools are released from the last added to the first, one permit each.
		if (permitPools!=null) {
			LinkedList l=permitPools;
			permitPools=null;
			while(l.size()>0) {
				PermitPool p=(PermitPool)l.removeLast();
				p.release(1);
			}
		}
		if (finishHandlers!=null) {
			for (Task r : finishHandlers) {
				r.execute();
			}
		}
		if (serviceHeld) {
			serviceHeld=false;
			// The service is stopped only when no managed thread is still running, and then the
			// project may end.
			if (!ThreadManager.hasRunningThread()) {
				WDProjet app=WDProjet.getInstance();
				LocalService _service=app.getServiceLocal(false);
				if(_service!=null) {
					_service.stop();	
				}
				app.checkFinApplication(null);
			}
		}
	}

	/**
	 * Corps du processus
	 * @throws InvocationTargetException
	 */
	abstract protected void runBody() throws InvocationTargetException;

	public String getThreadName() {
		return getName();
	}

	@Override
	public int hashCode() {
		return getName().hashCode();
	}

	/**
	 * This reverses setThreadPriority for the three named levels. Any other priority is returned
	 * as is, so 7 gives 7.
	 */
	public int getPriorityIndex() {
		int i=getPriority();
		switch (i) {
		case NORM_PRIORITY:
			i=1;
			break;
		case MIN_PRIORITY:
			i = 0;
			break;
		case MAX_PRIORITY:
			i = 2;
			break;
		}
		return i;
	}

	public abstract WDCallback getCallback();

	/**
	 * Suspension du processus
	 */
	@SuppressWarnings("deprecation")
	public synchronized void suspendThread() {
		// Only a live thread that is not already suspended gets suspended, so resumeThread has
		// exactly one suspend to undo.
		if (isAlive() && !suspended) {
			suspended=true;
			suspend();
		}
	}

	/**
	 * Relance du processus
	 */
	@SuppressWarnings("deprecation")
	public synchronized void resumeThread() {
		if (suspended) {
			suspended=false;
			resume();
		}
	}

	/**
	 * @return état de la suspension du processus
	 */
	public synchronized int getSuspendState() {
		return (suspended?1:0);
	}

	public final boolean isServiceHeld() {
		return serviceHeld;
	}

	/**
	 * @return the lock
	 */
	public final Object getWaitMonitor() {
		return lock;
	}
	
	/**
	 * Drops every link so that a finished thread keeps no context, session, pools or handlers
	 * alive. The context is released before it is forgotten.
	 */
	public synchronized void reset() {
		owner=null;
		parentThread=null;
		if(context!=null) {
			context.release();
			context=null;
		}
		sessionData=null;
		if (permitPools!=null) {
			permitPools.clear();
			permitPools=null;
		}
		if (finishHandlers!=null) {
			finishHandlers.clear();
			finishHandlers=null;
		}
	}
	
	@Override
	public void run() {
		// Errors from the body go to the error manager, except ThreadDeath from a stop. Cleanup
		// always runs, and unregistering and reset run even if cleanup throws.
		try {
			runBody();
		} catch(Throwable e) {
			if(!(e instanceof ThreadDeath))
				WDErreurManager.handleError(e);
		} finally {
			// réalisation des opérations de nettoyage 
			try {
				cleanup();
			} finally {
				// Désenregistrement du thread
				ThreadManager.unregisterThread(this);
				parentThread=null;
				reset();
			}
		}
	}
}
