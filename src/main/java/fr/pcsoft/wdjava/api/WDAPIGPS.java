package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.location.LocationService;

public class WDAPIGPS
{
   /** Position obtenue dans le délai donné (en centièmes de seconde), en affichant le texte d'attente. */
   public static WDObjet gpsRecuperePosition(int delai, String texteAttente)
   {
      WDAPIVM.debutFonction();
      try
      {
         // delai is passed on unconverted, still in hundredths of a second.
         WDGeoPosition position = new WDGeoPosition(LocationService.getInstance().getLocationOnce(delai, texteAttente));
         // Marked valid only once a position was obtained; the failure path returns a position
         // that is not marked.
         position.setValid(true);
         return position;
      }
      catch (GeoException e)
      {
         WDAPIVM.setErreur(e.getMessage());
         return new WDGeoPosition();
      }
   }
}
