/*
 * Opens child windows and runs the Branding check after each opening.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.branding.Branding;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public class WDAPIFenetre
{
   public static void ouvreFille(WDFenetre fenetre)
   {
      // Null stands for no parameters.
      ouvreFille(fenetre, null);
   }

   public static void ouvreFille(WDFenetre fenetre, WDObjet[] parametres)
   {
      fenetre.ouvrir(parametres);
      // Reached only after ouvrir returns normally; an exception from ouvrir skips the check.
      Branding.checkOpenCount();
   }
}
