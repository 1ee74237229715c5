package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier;

/**
 * Passage des paramètres d'une procédure : chaque paramètre reçu est une copie locale dans le type
 * déclaré (1 : booléen, 8 : entier, 16 : chaîne, 24 : date).
 */
public class WDParametre
{
   public static WDObjet traiterParametre(WDObjet valeur, int indice, boolean local, int type)
   {
      WDObjet parametre;
      // Any code other than 1, 8 or 24, including 16, gives a string.
      switch (type)
      {
         case 1:
            parametre = new WDBooleen();
            break;
         case 8:
            parametre = new WDEntier();
            break;
         case 24:
            parametre = new WDDate("");
            break;
         default:
            parametre = new WDChaineU();
            break;
      }
      // A null value leaves the new parameter at its initial value; for a boolean that is false.
      if (valeur != null)
      {
         parametre.setValeur(valeur);
      }
      return parametre;
   }

   /** Fige les paramètres passés à un traitement d'un autre thread : chacun est remplacé par une copie de sa valeur. */
   public static void traiterParametreTraitementNonBloquant(WDObjet[] parametres)
   {
      if (parametres != null)
      {
         for (int i = 0; i < parametres.length; i++)
         {
            if (parametres[i] != null)
            {
               // Each copy is taken now, so later changes the caller makes to the original objects
               // are not seen by the other thread. Null entries stay null.
               parametres[i] = parametres[i].getClone();
            }
         }
      }
   }
}
