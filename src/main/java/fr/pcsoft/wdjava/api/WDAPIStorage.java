package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.types.WDChaineU;

public class WDAPIStorage
{
   /** Type 11 : le répertoire propre à l'application sur le stockage externe (sans permission). */
   public static WDObjet sysRepStockageExterne(int numero, int type)
   {
      // numero and type are not read; the result is always the application's external files
      // directory.
      return new WDChaineU(WDAppManager.getContext().getExternalFilesDir(null).getPath());
   }
}
