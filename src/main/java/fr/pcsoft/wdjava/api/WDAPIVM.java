package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Fonctions de la machine virtuelle : erreurs non fatales, fin du programme, informations d'exécution.
 */
public class WDAPIVM
{
   private static String erreurInfo = "";
   private static boolean modeTest;

   /** Début d'une fonction qui peut échouer : ErreurDetectee repart à faux. */
   public static void debutFonction()
   {
      // Must run before the function's own setErreur; called afterwards, it would erase that
      // error.
      WDObjet.ErreurDetectee.setValeur(false);
   }

   /** Échec non fatal : ErreurDetectee passe à vrai, le texte est donné par erreurInfo. */
   public static void setErreur(String texte)
   {
      // The text is replaced, not appended, so only the last error is kept.
      erreurInfo = texte;
      WDObjet.ErreurDetectee.setValeur(true);
   }

   public static void erreurDeclenche(int code, String message)
   {
      // The code is dropped; only the message reaches erreurInfo.
      setErreur(message);
   }

   public static WDObjet erreurInfo()
   {
      return new WDChaineU(erreurInfo);
   }

   /** Termine le programme : rien de ce qui suit l'appel ne s'exécute. */
   public static void finProgramme()
   {
      throw new WDProjet.FinProgramme();
   }

   public static void setModeTest(boolean test)
   {
      modeTest = test;
   }

   public static WDObjet enModeTest()
   {
      return new WDBooleen(modeTest);
   }

   public static WDObjet enModeAndroid()
   {
      // A fixed answer for this runtime.
      return new WDBooleen(true);
   }

   public static WDObjet enModeEmulateurAndroid()
   {
      // A fixed answer: this runtime never reports running in the emulator.
      return new WDBooleen(false);
   }

   public static WDObjet projetInfo()
   {
      return new WDChaineU(WDProjet.getInstance().getNomApplication());
   }

   /** Nom de la procédure au niveau demandé de la pile d'appel (1 : l'appelant de la procédure en cours). */
   public static WDObjet dbgInfo(int info, int niveau)
   {
      // info is not read; only the level chooses the result.
      return new WDChaineU(WDCollProcAndroid.getNomProcedure(niveau));
   }
}
