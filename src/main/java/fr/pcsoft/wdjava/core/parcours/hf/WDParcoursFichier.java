package fr.pcsoft.wdjava.core.parcours.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.iteration.BaseParcours;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;

/**
 * Parcours des lignes du résultat d'une source de données, dans l'ordre du résultat : chaque tour fait de la
 * ligne suivante (en sens inverse : précédente, depuis la dernière) l'enregistrement en cours de la source.
 */
public class WDParcoursFichier extends BaseParcours
{
   private WDSourceDonnees source;

   private WDParcoursFichier(WDSourceDonnees source, boolean sens)
   {
      // No loop variable, bounds, step or condition: the source itself holds the current row.
      super(null, null, null, null, sens, false);
      this.source = source;
   }

   /** POUR TOUT source ; la clé de parcours n'est pas prise en compte (le résultat a son ordre). */
   public static IWDParcours pourTout(WDObjet source, WDObjet cle, boolean sens)
   {
      // Throws ClassCastException if the object is not a WDSourceDonnees.
      return new WDParcoursFichier((WDSourceDonnees) source, sens);
   }

   @Override
   protected void setUp()
   {
   }

   @Override
   protected void reinitialize()
   {
   }

   @Override
   protected boolean testFirstForward()
   {
      return source.lireSuivant();
   }

   @Override
   protected boolean testForward()
   {
      return source.lireSuivant();
   }

   @Override
   protected boolean testFirstBackward()
   {
      // The first backward read passes true, which starts from the last row. Every later read
      // passes false and moves back one row.
      return source.lirePrecedent(true);
   }

   @Override
   protected boolean testBackward()
   {
      return source.lirePrecedent(false);
   }

   @Override
   protected void onAccepted()
   {
   }

   @Override
   public void release()
   {
      super.release();
      // Once the reference is dropped, any further test fails with NullPointerException.
      source = null;
   }
}
