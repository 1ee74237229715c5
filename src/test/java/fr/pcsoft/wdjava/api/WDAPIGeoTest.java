/*
 * Replaces the device geocoder with a Robolectric shadow that knows one coordinate pair, and
 * checks how geoRecupereAdresse reports the town. The known point yields its locality with the
 * error flag cleared. Any other point yields an empty town and sets the error flag.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import android.location.Address;
import android.location.Geocoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WDAPIGeoTest.GeocodeurDeLHote.class)
public class WDAPIGeoTest
{
   /** Géocodeur de l'appareil : il ne connaît que la position de Colombes. */
   @Implements(Geocoder.class)
   public static class GeocodeurDeLHote
   {
      @Implementation
      protected List<Address> getFromLocation(double latitude, double longitude, int maximum)
      {
         // Tolerance is 0.001 degree on each axis. The point "45.75,4.85" lies far outside it, so
         // the shadow returns an empty list.
         if (Math.abs(latitude - 48.9226) > 0.001 || Math.abs(longitude - 2.2522) > 0.001)
         {
            return Collections.emptyList();
         }
         Address colombes = new Address(Locale.FRANCE);
         colombes.setLocality("Colombes");
         return Collections.singletonList(colombes);
      }
   }

   @Test
   public void geoRecupereAdresseDonneLaCommuneConnueDuGeocodeurSinonUneErreur()
   {
      // Gives the runtime an application context before the geo calls.
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
      // Coordinates are passed as one "latitude,longitude" string, and the town is read from the
      // result's town property.
      assertEquals("Colombes", WDAPIGeo.geoRecupereAdresse("48.9226,2.2522").getProp(EWDPropriete.PROP_VILLE).getString());
      assertFalse(WDObjet.ErreurDetectee.getBoolean());

      assertEquals("", WDAPIGeo.geoRecupereAdresse("45.75,4.85").getProp(EWDPropriete.PROP_VILLE).getString());
      assertTrue(WDObjet.ErreurDetectee.getBoolean());
   }
}
