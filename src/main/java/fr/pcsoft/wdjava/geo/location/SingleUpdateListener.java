package fr.pcsoft.wdjava.geo.location;

import android.location.Location;
import android.location.LocationListener;

/**
 * Écoute la première position reçue et la remet à la tâche qui l'attend.
 */
class SingleUpdateListener implements LocationListener
{
   private final LocationUpdateTask task;

   SingleUpdateListener(LocationUpdateTask task)
   {
      this.task = task;
   }

   @Override
   public void onLocationChanged(Location location)
   {
      // The position is handed over before notifyDone, so the waiting task finds the result when
      // it wakes.
      LocationUpdateTask.deliverResult(task, location);
      task.notifyDone();
   }
}
