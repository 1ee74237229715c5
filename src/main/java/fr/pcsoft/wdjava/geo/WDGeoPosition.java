/*
 * Copies latitude and longitude from an Android Location and exposes them as real-number
 * properties; the text form is produced only after setValid(true).
 */
package fr.pcsoft.wdjava.geo;

import android.location.Location;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDReel;

/**
 * Position géographique : latitude et longitude en degrés.
 */
public class WDGeoPosition extends WDObjet
{
   private double latitude;
   private double longitude;
   /**
    * Starts false, also with the Location constructor, so getString returns "" until
    * setValid(true) is called.
    */
   private boolean valide;

   public WDGeoPosition()
   {
   }

   public WDGeoPosition(Location location)
   {
      latitude = location.getLatitude();
      longitude = location.getLongitude();
   }

   public void setValid(boolean valide)
   {
      this.valide = valide;
   }

   public String getString()
   {
      // Example: latitude 48.85 and longitude 2.35 give "48.85,2.35" when valid.
      return valide ? latitude + "," + longitude : "";
   }

   public WDObjet getProp(EWDPropriete propriete)
   {
      switch (propriete)
      {
         // The coordinate properties are returned whatever the validity flag says.
         case PROP_LATITUDE:
            return new WDReel(latitude);
         case PROP_LONGITUDE:
            return new WDReel(longitude);
         default:
            return super.getProp(propriete);
      }
   }
}
