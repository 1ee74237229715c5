package fr.pcsoft.wdjava.thread;

import android.os.Looper;
import android.os.Message;

import fr.pcsoft.wdjava.core.ComponentBase;
import fr.pcsoft.wdjava.core.ProcedureReference;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.util.NotifyingTask;
import fr.pcsoft.wdjava.ui.ComponentNode;
import fr.pcsoft.wdjava.ui.champs.ChampComponent;

import java.util.LinkedList;

public class MainThreadDispatcher
{
   /**
    * Clé du message d'erreur signalant un appel hors du thread principal
    */
   private static final String notMainThreadMessage;
   
   /**
    * Boucle principale
    */
   private static MainHandler mainHandler = null;
   
   /**
    * Liste des tâches d'actualisation d'UI en attente
    */
   static LinkedList<UiUpdateTask> pendingTasks = null;

   /**
    * Permet de d'appeler un callback depuis n'importe quel thread, mais en le réèxecutant (s'il n'est pas
    * déjà "bloquant") depuis le thread principal
    * 
    * @param function le callback
    * @param deps les dépendances éventuelles du callback
    * @return le résultat de l'appel
    */
   public static WDObjet invokeCallback(final ProcedureReference function,
                                        final WDObjet... deps)
   {
      WDObjet result;
      if (MainThreadDispatcher.isMainThread())
      {
         result = WDCallback.invoke(function, deps);
      }
      else
      {
         final WDCallback callback = WDCallback.createWithOption(function, deps.length, true);
         result = MainThreadDispatcher.runAndWait(new CallbackCallable(callback, deps));
         if (result == null)
         {
            result = new WDVoid(function.toString());
         }
      }
      return result;
   }

   /**
    * Permet d'exécuter une tâche décrite par une Callable et d'en obtenir le résultat dans tous les cas.
    * 
    * @param task Callable type devant être réexécutée
    * @return le résultat de la commande
    */
   public static <T> T runAndWait(final NotifyingTask<T> task)
   {
      T result = null;
      if (MainThreadDispatcher.isMainThread())
      {
         task.run();
      }
      else
      {
         try
         {
            synchronized (task)
            {
               MainThreadDispatcher.getMainHandler().postDelayed(task, 50);
               task.wait();
            }
         }
         catch (InterruptedException ie)
         {
            // Si l'attente a été interrompue, on ne récupère pas le résultat du callback
            return null;
         }
      }
      try
      {
         result = task.getResult();
      }
      catch (Exception e)
      {
         WDErreurManager.handleException(e);
      }
      return result;
   }

   /**
    * Préparation d'une actualisation d'UI, peut-être depuis un autre thread.<br>
    * La pile d'exécution reste la même, mais le calcul se fait depuis le thread MainThread<br/>
    * Si la même demande de mise à jour est déjà "en attente dans la boucle principale", celle-ci n'est pas réeffectuée en vue de ne pas
    * surcharger la boucle d'événements
    * 
    * @param cible à actualiser
    * @param dependances Paramètres nécessaires à l'actualisation
    */
   public static final void postUpdateUI(ChampComponent field,
                                         WDObjet... dependances)
   {
      if (field == null)
      {
         // Si le composant n'est pas connu, on va rechercher le composant parent le frame parent le plus proche, s'il
         // existe...
         field = MainThreadDispatcher.findCurrentUi();
      }
      if ((field != null) && !field.isReleased())
      {
         // On ne va mettre une nouvelle requête de mise à jour d'interface graphique que si celle déjà éventuellement
         // existante
         // ne correspond pas à la même cible et aux mêmes dépendances
         boolean autorize = true;
         synchronized (MainThreadDispatcher.class)
         {
         if (MainThreadDispatcher.pendingTasks == null)
         {
            MainThreadDispatcher.pendingTasks = new LinkedList<UiUpdateTask>();
         }
         else if (!MainThreadDispatcher.pendingTasks.isEmpty() )
         {
            for (UiUpdateTask task : MainThreadDispatcher.pendingTasks)
            {
               if ((task.target == field) && (task.args.length == dependances.length))
               {
                  int nbIdentical = 0;
                  int nbTest = dependances.length;
                  for (int i = 0; i < nbTest; i++)
                  {
                     final WDObjet arg1 = dependances[i];
                     final WDObjet arg2 = task.args[i];
                     if ((arg1 == null) || (arg2 == null) || !arg1.isEvaluable() || !arg2.isEvaluable() || !arg1.opEgal(arg2))
                     {
                        break;
                     }
                     else
                     {
                        nbIdentical++;
                        continue;
                     }
                  }
                  if (nbIdentical >= nbTest)
                  {
                     autorize = false;
                     break;
                  }
               }
            }
         }
         if (autorize)
         {
            final UiUpdateTask task = new UiUpdateTask(field, dependances);
            MainThreadDispatcher.pendingTasks.add(task);
            MainThreadDispatcher.getMainHandler().post(task);
         }
         }
      }
   }
   
   /**
    * Permet d'exécuter une portion de code depuis le thread d'interface graphique, si nécessaire de manière synchronisée, mais sans récupérer de résultat.
    * @param runnable Bloc de code à exécuter depuis le thread d'interface graphique
    */
   public static void runOnMainThread(Runnable runnable)
   {
      if (MainThreadDispatcher.isMainThread())
      {
         runnable.run();
      }
      else
      {
         MainThreadDispatcher.getMainHandler().post(runnable);
      }
   }

   /**
    * Poster un {@link Runnable} dans le {@link MainThreadDispatcher} après une tempo donnée
    * 
    * @param runnable Callable à exécuter
    * @param ms délai d'attente avant l'exécution
    */
   public static void postDelayed(final Runnable runnable,
                                 final long ms)
   {
      if (ms <= 0)
      {
         MainThreadDispatcher.runOnMainThread(runnable);
      }
      else
      {
         MainThreadDispatcher.getMainHandler().postDelayed(runnable, ms);
      }
   }

   /**
    * Permet de poster un Runnable en priorité
    * 
    * @param runnable Tâche à envoyer pour exécution dans le thread d'interface graphique
    * @param priority true si la tâche doit être exécutée immédiatement
    */
   public static void postRunnable(final Runnable runnable,
                                   final boolean priority)
   {
      final MainHandler handler = MainThreadDispatcher.getMainHandler();
      final Message m = Message.obtain(handler, runnable);
      m.what = 1108;
      if (priority)
      {
         handler.sendMessageAtFrontOfQueue(m);
      }
      else
      {
         handler.sendMessageDelayed(m, 0);
      }
   }

   /**
    * Teste si le thread en cours d'exécution est le thread d'interface graphique
    * 
    * @return true si c'est le thread d'interface graphique
    */
   public static final boolean isMainThread()
   {
      return (Looper.getMainLooper().getThread() == Thread.currentThread());
   }

   /**
    * Permet de récupérer le champ dans lequel on essaye de faire une actualisation d'UI
    * 
    * @return le champ correspondant ou null
    */
   private static final ChampComponent findCurrentUi()
   {
      ChampComponent champ=null;
      final WDContexte ctx = WDAppelContexte.getContexte();
      // Si l'on est dans le contexte d'un autre objet que le contexte utilisé pour la requête
      if (ctx.getCallerContext()==null)
      {
      final Thread currentThread=Thread.currentThread();
      // S'il s'agit d'un thread géré par le framework
      if (currentThread instanceof ManagedThread)
      {
         // On recherche l'écouteur du ManagedThread
            final ThreadRegistry fen = ((ManagedThread)currentThread).getListener();
            if (fen instanceof ChampComponent)
            {
            champ = (ChampComponent)fen;
            }
      }
      else
      {
         // Sinon, si l'on est dans un composant lié à un frame, on va retrouver le frame en remontant le composant
         final ComponentNode cpt = ctx.getCurrentComponent();
         if (cpt != null)
         {
            final ComponentBase champParent = cpt.getObjOrParentOfType(ComponentBase.class);
            if (champParent instanceof ChampComponent)
            {
               champ = (ChampComponent)champParent;
            }
         }
      }
      }
      return champ;
   }

   /**
    * Actualisation de l'interface graphique <strong>depuis le thread principal</strong>, uniquement si l'on est
    * correctement connecté à l'interface graphique.
    * 
    * @param field Champ à actualiser
    * @param deps Chaine contenant les dépendances
    */
   public static final void updateUI(final ChampComponent field,
                                     final WDObjet... deps)
   {
      if (!MainThreadDispatcher.isMainThread())
      {
         WDErreurManager.reportErrorMessage(Messages.getMessage(MainThreadDispatcher.notMainThreadMessage));
      }
      ChampComponent champ = field;
      if (champ == null)
      {
         // Si le composant n'est pas connu, on va rechercher le composant parent le frame parent le plus proche, s'il
         // existe...
         champ = MainThreadDispatcher.findCurrentUi();
      }

      if ((champ != null) && !champ.isReleased())
      {
         champ.updateUI_WL(deps);
      }
   }

   /**
    * Permet d'appeler le bloc de code spécifié depuis la boucle principale
    * 
    * @param r bloc de code
    */
   public static void post(Runnable r)
   {
      MainThreadDispatcher.postRunnable(r, false);
   }

   /**
    * Retourne la boucle principale d'événements
    * 
    * @return instance de la boucle principale
    */
   public static final MainHandler getMainHandler()
   {
      if (MainThreadDispatcher.mainHandler == null)
      {
         MainThreadDispatcher.mainHandler = new MainHandler();
      }
      return MainThreadDispatcher.mainHandler;
   }


   
   private static String decode(char[] s)
   {
      int n = s.length;
      for (int i=0;i<n;i++)
      {
         char c = s[i];
         switch (i%5)
         {
            case 0: c=((char)(c ^ 108));break;
            case 1: c=((char)(c ^ 60));break;
            case 2: c=((char)(c ^ 72));break;
            case 3: c=((char)(c ^ 47));break;
            default: c=((char)(c ^ 127));break;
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
         r[0] ^= 127;
      }
      return r;
   }
   
   static
   {
      notMainThreadMessage = MainThreadDispatcher.decode(MainThreadDispatcher.toChars("")); //$NON-NLS-1$
   }
}
