package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

public class WDAPIExe
{
   /** Seule l'information "VERSION" est demandée : la version de l'application. */
   public static WDObjet exeInfo(String info)
   {
      // The info argument is not read; any request returns the version.
      return new WDChaineU(WDProjet.getInstance().getVersionApplication());
   }
}
