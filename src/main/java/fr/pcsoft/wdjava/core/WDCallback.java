/*
 * Wraps a ProcedureReference so generated code can call it with WDObjet arguments, and turns Java
 * strings, integers and booleans into WDObjet parameters. Every create overload builds the same
 * wrapper, and the option flag is ignored.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier;

/**
 * Appel d'une procédure référencée avec des paramètres WDObjet.
 */
public class WDCallback
{
   private final ProcedureReference procedure;
   /**
    * A negative count, such as -1, defers to the count the procedure declares.
    */
   private final int nbParametres;

   private WDCallback(ProcedureReference procedure, int nbParametres)
   {
      this.procedure = procedure;
      this.nbParametres = nbParametres;
   }

   /** nbParametres à -1 : ceux que déclare la procédure. */
   public static WDCallback create(ProcedureReference procedure, int nbParametres)
   {
      return new WDCallback(procedure, nbParametres);
   }

   public static WDCallback create(ProcedureReference procedure, int nbParametres, boolean option)
   {
      return create(procedure, nbParametres);
   }

   public static WDCallback createWithOption(ProcedureReference procedure, int nbParametres, boolean option)
   {
      return create(procedure, nbParametres);
   }

   public static WDObjet invoke(ProcedureReference procedure, WDObjet... parametres)
   {
      // The wrapper's count is the number of arguments given, so getParameterCount reports that
      // length rather than the declared count.
      return create(procedure, parametres.length).execute(parametres);
   }

   public int getParameterCount()
   {
      // For example, create(p, -1) with p declaring 3 parameters gives 3, while create(p, 2) gives
      // 2 whatever p declares.
      return nbParametres >= 0 ? nbParametres : procedure.getNbParametres();
   }

   public WDObjet execute(WDObjet[] parametres)
   {
      return procedure.executer(parametres);
   }

   public void release()
   {
   }

   public static WDObjet toParam(String valeur)
   {
      return new WDChaineU(valeur);
   }

   public static WDObjet toParam(long valeur)
   {
      return new WDEntier(valeur);
   }

   public static WDObjet valueOf(int valeur)
   {
      // The int widens to long, so the result is a WDEntier.
      return toParam(valeur);
   }

   public static WDObjet fromInt(int valeur)
   {
      return toParam(valeur);
   }

   public static WDObjet fromBoolean(boolean valeur)
   {
      return new WDBooleen(valeur);
   }

   /** Objet qui déclare la procédure appelée : la référence elle-même. */
   public Object getCallerObject()
   {
      return procedure;
   }
}
