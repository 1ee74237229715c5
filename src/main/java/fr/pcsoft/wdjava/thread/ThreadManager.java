package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.ProcedureReference;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.service.LocalService;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ThreadManager
{
   /**
    * Zone de synchronisation de la gestion
    */
   public final static Object LOCK;
   
   /**
    * Indicateur empêchant l'enregistrement du thread auprès de la fenêtre appelante
    */
   public final static int FLAG_NO_WAIT=0x2;

   /**
    * Code indiquant que l'on ne souhaite pas démarrer de suite la tâche en cours de création
    */
   public final static int FLAG_DEFER_START=0x4;

   /**
    * Indicateur demandant l'attachement du thread à l'ordonnanceur chargé par réflexion
    */
   public final static int FLAG_ATTACH_SCHEDULER =0x1;

   /**
    * Nom vide
    */
   public final static String EMPTY_NAME="";

   /**
    * Identifiant de la couche de gestion réservée
    */
   private final static String RESERVED_PREFIX;

   /**
    * Gestionnaire de threads
    */
   private static HashMap threadsByName = null;
   
   /**
    * Gestionnaire de verrous
    */
   private static HashMap locksByName = null;
   
   /**
    * Gestionnaire de moteurs/synchronisation
    */
   private static HashMap monitorsByName = null;
   
   /**
    * Nom du thread principal du projet Java
    */
   public static final String MAIN_NAME;

   /**
    * Gestionnaire de compteurs
    */
   private static HashMap countersByName = null;
   
   /**
    * Liste des messages
    */
   private static final String []messages;
   
   /**
    * Nom réservé (non utilisable)
    */
   private static final String RESERVED_NAME;
   
   /**
    * Permet de créer un thread à partir d'une procédure. Le thread est démarré par défaut et ajouté
    * depuis la fenêtre de thread ou par le paramètre et récupérable grâce au paramètre de retour passé.
    *
    * @param name Nom du thread ou vide s'il n'y en a pas
    * @param f fonction à appeler
    * @param params Paramètres nécessaires le cas échéant
    * @param flags Tout agencement des indicateurs {@link #FLAG_NO_WAIT},
    *                 {@link #FLAG_ATTACH_SCHEDULER}, {@link #FLAG_DEFER_START} 
    * @param level Niveau du thread
    * @param waitTime Temps max à attendre si nécessaire
    * @return le thread créé (déjà démarré si le flag correspondant n'a pas été spécifié)
    * @throws IllegalArgumentException si le nom est invalide ou déjà utilisé
    */
   public static AbstractManagedThread createThread(final String name, final ProcedureReference f,
                                             WDObjet[] params, final int flags, final int level,
                                             final long waitTime)
      throws IllegalArgumentException
   {
      return createThread(name, WDCallback.create(f, (params != null ? params.length : 0)), params, flags, level, waitTime);
   }
   
   /**
    * Permet de créer un thread à partir d'un callback. Le thread est démarré par défaut et ajouté
    * depuis la fenêtre de thread ou par le paramètre et récupérable grâce au paramètre de retour passé.
    * 
    * @param name Nom du thread ou vide s'il n'y en a pas
    * @param callback callback de la fonction à appeler
    * @param params Paramètres nécessaires à la fonction le cas échéant
    * @param flags Tout agencement des indicateurs {@link #FLAG_NO_WAIT}, {@link #FLAG_ATTACH_SCHEDULER} et {@link #FLAG_DEFER_START}
    * @param level Niveau du thread
    * @param waitTime Temps max à attendre si nécessaire
    * @return le thread créé (déjà démarré si le flag correspondant n'a pas été spécifié)
    * @throws IllegalArgumentException si le nom est invalide ou déjà utilisé
    */
   public static synchronized AbstractManagedThread createThread(final String name,
                                                       final WDCallback callback,
                                                       final WDObjet[] params, 
                                                       final int flags,
                                                       final int level,
                                                       final long waitTime)
      throws IllegalArgumentException
   {
      final String key = ThreadManager.normalizeName(name);
      if (!ThreadManager.isValidName(key))
      {
         throw new IllegalArgumentException(Messages.formatMessage(ThreadManager.messages[7], name));
      }
      if (ThreadManager.threadsByName == null || !ThreadManager.threadsByName.containsKey(key))
      {
         DebugLog.assertCondition(level >= 1, ThreadManager.messages[4]);
         // On polarise les objets pouvant encore évoluer voire qui sont les valeurs des composants afin qu'à l'exécution les valeurs soient les bonnes...
         WDParametre.traiterParametreTraitementNonBloquant(params);
         
         final AbstractManagedThread newThread = new CallbackThread(name, level, waitTime, callback, params);
         newThread.setThreadPriority(Thread.MIN_PRIORITY);
         if ((flags & ThreadManager.FLAG_ATTACH_SCHEDULER) > 0)
         {
            Class<?> schedulerClass=null;
            try
            {
               schedulerClass=Class.forName(ThreadManager.messages[3]);               
            }
            catch (ClassNotFoundException e)
            {
               DebugLog.log(messages[2]);
            }
            if (schedulerClass!=null)
            {
               try
               {
                  final Method initialiserJWake = schedulerClass.getMethod(ThreadManager.messages[6],
                                                                           new Class[] { ManagedThread.class });
                  initialiserJWake.invoke(null, new Object[] { newThread });
               }
               catch (Exception e)
               {
                  WDErreurManager.reportError((Throwable) e);   
               }
            }
         }
         if (ThreadManager.threadsByName == null)
         {
            ThreadManager.threadsByName = new HashMap();
         }
         ThreadManager.threadsByName.put(key, newThread);

         WDProjet.getInstance().notifCreationThreadWLSecondaire();

         final Object service = callback.getCallerObject();
         if (((flags & ThreadManager.FLAG_NO_WAIT)<=0) && (service != null) && 
             (service instanceof WDFenetre))
         {
            final ThreadRegistry fen = (ThreadRegistry)service;
            fen.enregistrerThread(newThread);
            newThread.setOwner(fen);
            if ((flags & ThreadManager.FLAG_DEFER_START) == 0)
            {
               newThread.startThread();
            }
         }
         else if ((flags & ThreadManager.FLAG_DEFER_START) == 0)
         {
            final LocalService scheduler= WDProjet.getInstance().getServiceLocal(true);
            if (scheduler!=null)
            {
               scheduler.startThread(newThread);
            }
            else
            {
               newThread.startThread();
            }
         }
         return newThread;
      }
      throw new IllegalArgumentException(Messages.formatMessage(ThreadManager.messages[5], name));
   }
   
   /**
    * Création d'un objet de verrouillage indépendant des threads
    * @param name Nom de l'objet de verrouillage ou vide s'il n'y en a pas
    * @return Objet Moniteur de synchronisation
    * @throws IllegalArgumentException si un objet existe déjà avec ce nom
    */
   public static SignalGate createLock(String name, boolean flag, boolean useAwake)
   throws IllegalArgumentException
   {
      final String key = ThreadManager.normalizeName(name);
      SignalGate lock=null;
      final Map locksMap=ThreadManager.getLockMap();
      synchronized (locksMap)
      {
         if (!locksMap.containsKey(key))
         {
            lock=new SignalGate(flag, useAwake);
            locksMap.put(key,lock);
         }
         else
         {
            throw new IllegalArgumentException(Messages.formatMessage(ThreadManager.messages[0], name));
         }
      }
      return lock;
   }
   
   /**
    * Création d'un compteur indépendant des threads
    * @param name Nom de l'objet de vérrouillage ou vide s'il n'y en a pas
    * @param max Valeur par défaut
    * @param min Valeur minimal par défaut
    * @return Objet Moniteur de synchronisation
    * @throws IllegalArgumentException si un objet existe déjà avec ce nom
    */
   public static PermitPool createCounter(String name, int max, int min)
      throws IllegalArgumentException
   {
      final String key = normalizeName(name);
      PermitPool counter=null;
      final Map countersMap=ThreadManager.getCounterMap();
      synchronized (countersMap)
      {
         if (!countersMap.containsKey(key))
         {
            counter=new PermitPool(max, min);
            countersMap.put(key,counter);
         }
         else
         {
            throw new IllegalArgumentException(Messages.formatMessage(ThreadManager.messages[1], name));
         }
      }
      return counter;
   }
   
   public static StrictPermitPool getMonitor(String name, boolean create)
   {
      StrictPermitPool monitor=null;
      final Map monitorsMap=ThreadManager.getMonitorMap();
      synchronized (monitorsMap)
      {
         monitor=(StrictPermitPool)monitorsMap.get(normalizeName(name));
         if (monitor==null && create)
         {
            monitor=createMonitor(name);
         }
      }
      return monitor;
   }
   
   /**
    * Permet de normaliser un nom d'objet tel que les majuscules soient converties afin notamment de ne pas être soumis à la casse
    * @param source Nom d'objet à normaliser
    * @return le nom normalisé
    */
   public static String normalizeName(String source)
   {
      return StringUtils.normalize(source.toLowerCase());
   }
   
   /**
    * Test si un nom peut être donné à un thread
    * @param name Le nom à tester
    * @return true si le nom est admissible, false sinon
    */
   private static boolean isValidName(final String name)
   {
      return (!name.equals(ThreadManager.RESERVED_NAME) && !name.startsWith(ThreadManager.RESERVED_PREFIX));
   }

   /**
    * Retourne le thread courant s'il est géré et que le nom est vide, sinon le thread enregistré sous ce nom
    * @param name Nom du thread ou vide s'il n'y en a pas
    * @return le thread trouvé ou null
    */
   public static AbstractManagedThread getThread(final String name)
   {
      if (StringUtils.isEmpty(name))
      {
         final Thread thread = Thread.currentThread();
         if (thread!=null && thread instanceof AbstractManagedThread)
         {
            return (AbstractManagedThread) thread;
         }
      }
      AbstractManagedThread managedThread = null;
      // On recherche le thread dans la liste des threads enregistrés
      if (threadsByName!=null)
      {
         synchronized (ThreadManager.class)
         {
            managedThread = (AbstractManagedThread)threadsByName.get(normalizeName(name));
         }
      }
      return managedThread;
   }
   
   /**
    * Retourne le moniteur de synchronisation correspondant au nom spécifié
    * @param name Nom du moniteur
    * @param create Si true, l'objet est immédiatement créé
    * @return le moniteur correspondant
    */
   public static SignalGate getLock(String name, final boolean create, final boolean useLooper)
   {
      final Map locksMap=ThreadManager.getLockMap();
      SignalGate lock=null;
      synchronized (locksMap)
      {
         lock = (SignalGate)locksMap.get(normalizeName(name));
         if (lock == null && create)
         {
            lock=createLock(name,true,useLooper);
         }
      }
      return lock;
   }
   
   /**
    * Retourne le compteur (indépendant des threads) correspondant au nom spécifié, 
    * @param name Nom du moniteur
    * @param create Si true, l'objet est immédiatement créé
    * @return le <tt>PermitPool</tt> correspondant
    */
   public static PermitPool getCounter(String name, boolean create)
   {
      final Map countersMap=ThreadManager.getCounterMap();
      PermitPool counter=null;
      synchronized (countersMap)
      {
         counter = (PermitPool)countersMap.get(normalizeName(name));
         if (counter == null && create)
         {
            counter=createCounter(name,1,0);
         }
      }
      return counter;
   }
   
   /**
    * Teste si au moins un thread est en cours d'exécution
    * @return true s'il en reste encore
    */
   public synchronized static boolean hasRunningThread()
   {
      boolean result=false;
      if (threadsByName == null)
      {
         return result;
      }
      // On teste que dans les threads générés par l'application, il en reste au
      // moins un dont dont le service
      // soit encore fonctionnel...
      Collection threads = threadsByName.values();
      Iterator it = threads.iterator();
      AbstractManagedThread thread = null;
      while (it.hasNext())
      {
         thread = (AbstractManagedThread) it.next();
         if (thread.isServiceHeld())
         {
            result = true;
            break;
         }
      }
      return result;
   }
   
   /**
    * Teste si le nom spécifié désigne le thread courant (le nom vide désigne toujours le thread courant)
    * @param name Nom à tester
    * @return true si le nom correspond au thread courant
    */
   public static boolean isCurrentThread(final String name)
   {
      boolean result = true;
      if (!name.equals(ThreadManager.EMPTY_NAME))
      {
         if (StringUtils.compare(name, Thread.currentThread().getName(), 20) != 0)
         {
            result = false;
         }
      }
      return result;
   }
   
   /**
    * Suppression d'un callback associée à un service
    * @param t thread à supprimer
    */
   public synchronized static void unregisterThread(final AbstractManagedThread t)
   {
      if (t.getListener() != null)
      {
         t.getListener().supprimerThread(t);
      }
      final String name = normalizeName(t.getThreadName());
      if ((ThreadManager.threadsByName!=null) && threadsByName.containsKey(name))
      {
         threadsByName.remove(name);
      }
   }
   
   /**
    * Permet de mettre en veilleuse le thread en cours d'exécution jusqu'à ce qu'un autre thread le réveille
    * @param timeout délai maximal d'attente en millisecondes, zéro pour ne pas attendre, négatif pour attendre sans limite
    * @return true si l'attente s'est terminée avant le délai
    */
   public static boolean joinCurrent(int timeout)
   throws InterruptedException
   {
      final Thread currentThread = Thread.currentThread();
      // Attente sur le moniteur du thread géré ou, à défaut, sur le verrou global
      return ThreadManager.waitOn((currentThread instanceof AbstractManagedThread) ? ((AbstractManagedThread) currentThread).getWaitMonitor() : ThreadManager.LOCK, timeout);
   }
   
   /**
    * Permet de nettoyer le compteur (indépendant des threads) correspondant au nom spécifié, 
    * @param name Nom du moniteur
    */
   public static void removeCounter(String name)
   {
      final Map countersMap=ThreadManager.getCounterMap();
      PermitPool counter=null;
      synchronized (countersMap)
      {
         counter=(PermitPool)countersMap.remove(normalizeName(name));
      }
      if (counter != null)
      {
         counter.close();
      }
   }
   
   /**
    * Nettoyage des verrous
    */
   public static void removeLock(String name)
   {
      final Map locksMap=ThreadManager.getLockMap();
      SignalGate lock=null;
      synchronized (locksMap)
      {
         lock=(SignalGate)locksMap.remove(normalizeName(name));
      }
      if (lock != null)
      {
         lock.releaseAll();
      }
   }
   
   /**
    * Appelle {@link ManagedThread#waitFor(int)} sur chacun des threads enregistrés
    * @param delay délai transmis à chaque thread
    */
   public static synchronized void waitForAll(final int delay)
   {
      if (ThreadManager.threadsByName != null)
      {
         int i=0;
         Object obj;
         Object[] values = ThreadManager.threadsByName.values().toArray();
         for (; i<values.length; i++)
         {
            obj=values[i];
            if (obj != null)
            {
               ((AbstractManagedThread)obj).waitFor(delay);
            }
         }
      }
   }

   
   /**
    * Retourne le nom du thread courant
    * @return le thread courant sa chaine vide s'il ne possède pas de nom
    */
   public static final String getCurrentThreadName()
   {
      final Thread currentThread = Thread.currentThread();
      return (currentThread instanceof AbstractManagedThread) ? currentThread.getName() : ThreadManager.EMPTY_NAME;
   }
   
   /**
    * Création d'un objet de synchronisation indépendant des threads
    * @param name Nom de l'objet de synchronisation ou vide s'il n'y en a pas
    * @return Objet Moniteur de synchronisation (l'objet existant si le nom est déjà utilisé)
    */
   public static StrictPermitPool createMonitor(String name)
   {
      name = ThreadManager.normalizeName(name);
      StrictPermitPool monitor=null;
      final Map monitorsMap=ThreadManager.getMonitorMap();
      synchronized (monitorsMap)
      {
         if (!monitorsMap.containsKey(name))
         {
            monitor = new StrictPermitPool();
            monitorsMap.put(name, monitor);
         }
         else
         {
            monitor=(StrictPermitPool)monitorsMap.get(name);
         }
      }
      return monitor;
   }
   
   /**
    * Demande à un thread spécifié de se rejoindre...
    * @param workingThread thread à initier
    * @param timeout délai maximum en millisecondes, zéro pour ne pas attendre, négatif pour attendre sans limite
    * @return true si le thread n'a pas été interrompu
    */
   public static boolean joinThread(final AbstractManagedThread workingThread, 
                                    final int timeout)
   throws InterruptedException
   {
      boolean isNotInterrupted = true;
      if (timeout < 0)
      {
         workingThread.join();
      }
      else
      {
         final long startTime = System.currentTimeMillis();
         if (timeout > 0)
         {
            workingThread.join(timeout);
         }
         isNotInterrupted = (timeout <= 0) || ((System.currentTimeMillis() - startTime) < timeout);
      }
      return isNotInterrupted;
   }
   
   /**
    * Permet de mettre un objet quelconque (moniteur, thread,...) en veille pour un temps spécifié.
    * @param obj objet à  mettre en veille
    * @param wtime Temps maximum d'attente (si >0) en millisecondes, zéro pour ne pas attendre, négatif pour attendre sans limite
    * @return true si l'attente s'est terminée avant le délai
    */
   public static boolean waitOn(final Object obj, final int wtime)
      throws InterruptedException
   {
      boolean result=false;
      synchronized (obj)
      {
         if (wtime < 0)
         {
            obj.wait();
            result = true;
         }
         else if (wtime != 0)
         {
            final long start = System.currentTimeMillis();
            obj.wait(wtime);
            result = (wtime <= 0) || ((System.currentTimeMillis() - start) < wtime);
         }
      }
      return result;
   }
   
   /**
    * Retourne la MAP contenant les moniteurs indépenédants des threads
    * @return la MAP des moniteurs indépendants des threads
    */
   private static final synchronized Map getMonitorMap()
   {
      if (ThreadManager.monitorsByName==null)
      {
         ThreadManager.monitorsByName=new HashMap();
      }
      return ThreadManager.monitorsByName;
   }
   
   /**
    * Retourne la MAP contenant les verrous indépenédants des threads
    * @return la MAP des verrous indépendants des threads
    */
   private static final synchronized Map getLockMap()
   {
      if (ThreadManager.locksByName==null)
      {
         ThreadManager.locksByName=new HashMap();
      }
      return ThreadManager.locksByName;
   }
   
   /**
    * Retourne la MAP contenant les compteurs indépenédants des threads
    * @return la MAP des compteurs indépendants des threads
    */
   private static final synchronized Map getCounterMap()
   {
      if (ThreadManager.countersByName==null)
      {
         ThreadManager.countersByName=new HashMap();
      }
      return ThreadManager.countersByName;
   }
   
   
   
   /**
    * Décodage d'une chaîne
    */
   private static String decode(char[] s)
   {
      int n = s.length;
      for (int i=0;i<n;i++)
      {
         char c = s[i];
         switch (i%5)
         {
            case 0: c=((char)(c ^ 107));break;
            case 1: c=((char)(c ^ 47));break;
            case 2: c=((char)(c ^ 18));break;
            case 3: c=((char)(c ^ 103));break;
            default: c=((char)(c ^ 69));break;
         }
         s[i]=c;
      }
      return new String(s).intern();
   }
   
   /**
    * Préparation d'une chaîne à décoder
    */
   private static char[] toChars(String s)
   {
      final char[] r=s.toCharArray();
      if (r.length == 1)
      {
         r[0] ^= 69;
      }
      return r;
   }
   
   static
   {
      RESERVED_PREFIX = ThreadManager.decode(ThreadManager.toChars("")); //$NON-NLS-1$
      MAIN_NAME = ThreadManager.decode(ThreadManager.toChars("")); //$NON-NLS-1$
      RESERVED_NAME = ThreadManager.decode(ThreadManager.toChars("")); //$NON-NLS-1$
      messages=new String[] 
      { 
         ThreadManager.decode(ThreadManager.toChars("")), //$NON-NLS-1$
         ThreadManager.decode(ThreadManager.toChars("")), //$NON-NLS-1$
         ThreadManager.decode(ThreadManager.toChars("")), //$NON-NLS-1$
         ThreadManager.decode(ThreadManager.toChars("")), //$NON-NLS-1$
         ThreadManager.decode(ThreadManager.toChars("")), //$NON-NLS-1$
         ThreadManager.decode(ThreadManager.toChars("")), //$NON-NLS-1$
         ThreadManager.decode(ThreadManager.toChars("")), //$NON-NLS-1$
         ThreadManager.decode(ThreadManager.toChars("")), //$NON-NLS-1$
      };
      LOCK = new Object();
      
      ProjectListener listener=new fr.pcsoft.wdjava.thread.ProjectListener();
      WDProjet.getInstance().ajouterEcouteurProjet(listener);
   }
}
