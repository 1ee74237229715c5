package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.util.DeviceInfo;

public class WDAPISys
{
   /** Identifiant du terminal, lu dans ses réglages système. */
   public static WDObjet sysIdentifiant()
   {
      // Read again on every call; nothing is cached here.
      return new WDChaineU(DeviceInfo.getSystemSettingString());
   }
}
