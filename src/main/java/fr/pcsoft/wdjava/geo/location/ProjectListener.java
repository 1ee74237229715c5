/*
 * When the project closes, resets the location service if an instance exists; the other project
 * notifications do nothing.
 */
package fr.pcsoft.wdjava.geo.location;

import fr.pcsoft.wdjava.core.application.EcouteurProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.geo.GeoException;

/**
 * À la fermeture du projet, arrête les surveillances et alertes du service de localisation.
 */
class ProjectListener implements EcouteurProjet
{
   @Override
   public void onFermetureProjet()
   {
      if (LocationService.hasInstance())
      {
         try
         {
            LocationService.getInstance().reset();
         }
         catch (GeoException e)
         {
            // A failed reset is logged rather than thrown, so the project still closes.
            DebugLog.logError("", e);
         }
      }
   }

   @Override
   public void onChangementTitre(String titre)
   {
   }

   @Override
   public void onCharsetChanged(String charset)
   {
   }

   @Override
   public void onLowMemory()
   {
   }
}
