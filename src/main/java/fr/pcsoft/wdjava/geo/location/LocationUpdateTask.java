/*
 * Background task used by getLocationOnce. It registers a SingleUpdateListener on the service's
 * current provider with no minimum time or distance, and deliverResult stores a received position
 * as the task's result.
 */
package fr.pcsoft.wdjava.geo.location;

import android.location.LocationManager;

import fr.pcsoft.wdjava.core.util.AsyncTask;

class LocationUpdateTask extends AsyncTask {
	final LocationService locationService;
	
	final LocationManager manager;

	LocationUpdateTask(LocationService plocationService, LocationManager plocationManager) {
	  locationService=plocationService;
		manager=plocationManager;
	}

	/**
	 * Transmet à la tâche la position reçue par l'écouteur.
	 */
	static void deliverResult(LocationUpdateTask task, Object result) {
		task.setResult(result);
	}

	@Override
  protected void doInBackground() {
		// Stored on the service so getLocationOnce can remove it afterwards.
		locationService.singleUpdateListener=new SingleUpdateListener(this);
  	manager.requestLocationUpdates(locationService.getProviderName(), 0L, 0.0f, locationService.singleUpdateListener);
  }


}
