/*
 * Reverse geocoding: turns a "latitude,longitude" text into an address through Android's Geocoder.
 * When nothing is found or the input is bad, it returns an empty WDAdresse with ErreurDetectee
 * set.
 */
package fr.pcsoft.wdjava.api;

import java.io.IOException;
import java.util.List;

import android.location.Address;
import android.location.Geocoder;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.geo.WDAdresse;

public class WDAPIGeo
{
   /** Adresse de la position "latitude,longitude" donnée par le géocodeur de l'appareil. */
   public static WDObjet geoRecupereAdresse(String position)
   {
      WDAPIVM.debutFonction();
      // Example: "48.85, 2.35" gives "48.85" and " 2.35", both trimmed before parsing; text with
      // no comma leaves a single element, so index 1 throws ArrayIndexOutOfBoundsException, which
      // is caught below.
      String[] coordonnees = position.split(",");
      try
      {
         // Asks for at most one result; a non-numeric part throws NumberFormatException, which is
         // caught as IllegalArgumentException.
         List<Address> adresses = new Geocoder(WDAppManager.getContext()).getFromLocation(Double.parseDouble(coordonnees[0].trim()),
            Double.parseDouble(coordonnees[1].trim()), 1);
         if (adresses != null && !adresses.isEmpty())
         {
            return new WDAdresse(adresses.get(0));
         }
         // With no address found, the recorded error text is the position itself.
         WDAPIVM.setErreur(position);
      }
      catch (IOException | IllegalArgumentException | ArrayIndexOutOfBoundsException e)
      {
         WDAPIVM.setErreur(e.getMessage());
      }
      return new WDAdresse();
   }
}
