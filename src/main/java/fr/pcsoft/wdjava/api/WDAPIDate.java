/*
 * Date and time functions that read the current timestamp or convert values through DateUtils.
 * Display masks come from the WDProjet singleton, and each result is wrapped in a new WD value
 * object.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.util.DateUtils;

public class WDAPIDate
{
   public static WDObjet dateValide(WDObjet date)
   {
      // The argument goes through WDParametre.traiterParametre first, then is cast to WDDate; any
      // other resulting type fails the cast with ClassCastException.
      return new WDBooleen(DateUtils.isValidDate((WDDate) WDParametre.traiterParametre(date, 1, false, 24)));
   }

   public static WDObjet dateHeureSys()
   {
      return new WDDateHeure(DateUtils.getCurrentTimestamp());
   }

   public static WDObjet dateVersChaine(WDObjet date)
   {
      // Always uses the project's date mask rather than a caller mask, so the output follows the
      // project settings.
      return new WDChaineU(DateUtils.formatDate((WDDate) WDParametre.traiterParametre(date, 1, false, 24), WDProjet.getInstance().getFormatMasqueDate()));
   }

   /** Un masque vide donne le masque d'heure du projet. */
   public static WDObjet heureVersChaine(WDObjet heure, String masque)
   {
      // The time is rebuilt from its text form into a new WDHeure before formatting; a null masque
      // throws NullPointerException at isEmpty.
      return new WDChaineU(DateUtils.formatTime(new WDHeure(heure.getString()), masque.isEmpty() ? WDProjet.getInstance().getFormatMasqueHeure() : masque));
   }
}
