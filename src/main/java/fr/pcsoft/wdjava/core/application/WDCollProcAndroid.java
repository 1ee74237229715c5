package fr.pcsoft.wdjava.core.application;

import java.util.ArrayDeque;
import java.util.Deque;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Base des collections de procédures globales : tient la pile des procédures en cours d'exécution
 * (par thread) et les variables globales de la collection.
 */
public abstract class WDCollProcAndroid
{
   /**
    * One stack per thread, so procedures running on different threads never see each other's
    * callers.
    */
   private static final ThreadLocal<Deque<String>> pileProcedures = ThreadLocal.withInitial(ArrayDeque::new);

   protected static void initExecProcGlobale(String nomProcedure)
   {
      pileProcedures.get().push(nomProcedure);
   }

   protected static void finExecProcGlobale()
   {
      // poll, not pop: an end with no matching start finds an empty stack and does nothing instead
      // of throwing.
      pileProcedures.get().poll();
   }

   /** Nom de la procédure au niveau donné de la pile (0 : la procédure en cours, 1 : son appelant), "" au-delà. */
   public static String getNomProcedure(int niveau)
   {
      // The deque yields the most recent push first. A negative level never matches and gives "".
      int i = 0;
      for (String nom : pileProcedures.get())
      {
         if (i++ == niveau)
         {
            return nom;
         }
      }
      return "";
   }

   protected static void declarerVariableGlobale(String nomCollection, String nom, WDObjet valeur)
   {
      WDProjet.getInstance().ajouterVariableGlobale(nom, valeur);
   }
}
