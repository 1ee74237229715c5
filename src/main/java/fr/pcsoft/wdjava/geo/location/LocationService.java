/*
 * Wraps the Android LocationManager behind one lazily created shared instance. It chooses a
 * provider, returns a single or cached fix, runs location and provider watches that report to
 * WLangage callbacks, and manages proximity alerts through registered receivers. The chosen
 * provider name and the cached manager are shared by every method, and reset clears both so the
 * next use resolves them again. The service is itself the LocationListener for both watches, so
 * stopping one watch only removes updates once the other callback is also null. Public methods
 * check the location permission before they touch the manager.
 */
package fr.pcsoft.wdjava.geo.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import fr.pcsoft.wdjava.core.ProcedureReference;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.PermissionException;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.util.AsyncTask;
import fr.pcsoft.wdjava.core.util.MessageLoop;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

import java.util.Iterator;
import java.util.LinkedList;

public class LocationService implements LocationListener {

	/**
	 * Constant strings looked up by index. Usage shows them as message identifiers for Messages,
	 * the system service name, the two provider names chosen between, a log tag and the permission
	 * to check. Each entry is built once at class load through prepareBytes and then decodeChars.
	 */
	private static final String[] STRINGS = new String[] { 
		decodeChars(prepareBytes("")), 
		decodeChars(prepareBytes("")), 
		decodeChars(prepareBytes("")), 
		decodeChars(prepareBytes("")), 
		decodeChars(prepareBytes("")), 
		decodeChars(prepareBytes("")), 
		decodeChars(prepareBytes("")), 
		decodeChars(prepareBytes("")),
		decodeChars(prepareBytes("")), 
		decodeChars(prepareBytes("")), 
		decodeChars(prepareBytes("")), 
		decodeChars(prepareBytes(""))};

	
	/**
	 * Shared instance, null until getInstance first runs.
	 */
	static LocationService me=null;

	/**************************************************************************
	 * 
	 * Dé-obfuscation interne d'une chaîne.
	 * 
	 **************************************************************************/
	private static String decodeChars(char[] a) {
		// Each character is XORed in place with a key that cycles through five values by its index
		// modulo 5. The result is interned, so equal strings share one instance.
		char cle = 0;
		int nLen = a.length;
		for (int i = 0; i < nLen; i++) {
			// On génère la clé de déchiffrement
			switch (i % 5) {
			case 0:
				cle = 3;
				break;
			case 1:
				cle = 95;
				break;
			case 2:
				cle = 25;
				break;
			case 3:
				cle = 101;
				break;
			default:
				cle = 23;
				break;
			}
			a[i] = (char) (a[i] ^ cle);
		}
		return new String(a).intern();
	}



	/**************************************************************************
	 * 
	 * Décryptage interne de donnée.
	 * 
	 **************************************************************************/
	private static final char[] prepareBytes(String a) {
		char[] data = a.toCharArray();

		// Only a one-character input gets this extra XOR; empty or longer strings pass through
		// unchanged.
		if (data.length == 1) {
			data[0] ^= 23;
		}
		return data;

	}

	/**
	 * An empty or null value means no provider is chosen yet; getProviderName then resolves one.
	 */
	private String providerName = "";  //$NON-NLS-1$

	/**
	 * Filled on first use by getLocationManager and cleared by reset.
	 */
	LocationManager locationManager = null;

	/**
	 * Non-null while a location watch runs; with providerCallback it decides whether this listener
	 * may be removed from the manager.
	 */
	private WDCallback locationCallback = null;
	private WDCallback providerCallback = null;

	/**
	 * Created by the first addProximityAlert; each receiver stays here until removeProximityAlert
	 * or reset unregisters it.
	 */
	LinkedList<ProximityReceiver> proximityAlerts = null;

	/**
	 * Listener of the pending one-shot request, set by LocationUpdateTask; getLocationOnce and
	 * reset remove it from the manager.
	 */
	LocationListener singleUpdateListener=null;
	static int nextReceiverId = 1;
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private LocationService() {
		super();
	}

	static {
		// Runs once when the class loads and registers a ProjectListener with the project.
		WDProjet.getInstance().ajouterEcouteurProjet(new ProjectListener());
	}

	public synchronized int addProximityAlert(ProcedureReference pprocCallback,
			double platitude, double plongitude, double radius,
			int pExpiration)
					throws GeoException {
		// A radius of zero is accepted; only negative values are reported.
		if (radius < 0) {
			WDErreurManager.raiseError(Messages.getMessage(LocationService.STRINGS[0]));
		}

		checkLocationPermission();

		final WDCallback callback = WDCallback.create(pprocCallback, -1, true);
		final Context context = WDAppManager.getContext();

		ProximityReceiver alert = new ProximityReceiver(this, context, callback);
		// False: registering an alert does not require the current provider to be enabled.
		final LocationManager locationManager = getLocationManager(false);

		// The expiration is multiplied by ten and clamped at -1, so 100 gives 1000 and -5 gives
		// -50, which becomes -1.
		locationManager.addProximityAlert(platitude, plongitude, (float) radius,
				Math.max(-1, 10 * pExpiration), ProximityReceiver.getPendingIntent(alert));
		// From API 33 a receiver registered at runtime must state whether it is exported; this one
		// is not exported.
		if (android.os.Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(alert, ProximityReceiver.getFilter(alert), Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(alert, ProximityReceiver.getFilter(alert));
		}
		if (proximityAlerts == null) {
			proximityAlerts = new LinkedList<ProximityReceiver>();
		}
		proximityAlerts.add(alert);
		// The returned id is the key that removeProximityAlert takes.
		return alert.getReceiverId();
	}

	private final void checkLocationPermission() throws GeoException {
		try {
			WDAppManager.checkPermissions(new String[]{ LocationService.STRINGS[11]});
		} catch (PermissionException e) {
			// A missing permission surfaces as GeoException code 690010 with the permission
			// error's message.
			throw new GeoException(690010,e.getMessage());
		}
  }



	private void fireProviderEvent(int what) {
		if (providerCallback != null) {
			// The array is sized to the callback's declared parameter count, and the event code is
			// only passed when there is room for it. Codes: 1 enabled, 2 disabled, 3 out of
			// service, 4 temporarily unavailable, 5 any other status.
			final WDObjet[] res = new WDObjet[providerCallback.getParameterCount()];
			if (res.length >= 1) {
				res[0] = WDCallback.valueOf(what);
			}
			providerCallback.execute(res);
		}

	}


	private LocationManager getLocationManager(boolean pcheckState) throws GeoException {
		if (locationManager == null) {
			locationManager = (LocationManager) WDAppManager.getContext().getSystemService(LocationService.STRINGS[9]);
		}
		// With the check on, a disabled provider throws, and the message is formatted with the
		// provider's name.
		if (pcheckState) {
			final String prov = getProviderName();
			if (!locationManager.isProviderEnabled(prov)) {
				throw new GeoException(Messages.formatMessage(LocationService.STRINGS[10], prov));
			}
		}
		return locationManager;
	}

	// /////////////////////////////////////////////////////
	// GPS and PROVIDER
	// /////////////////////////////////////////////////////

	public static LocationService getInstance() {
		// The first call creates the instance; later calls return the same one.
		if (!hasInstance()) {
			me = new LocationService();
		}
		return me;
	}

	public final static boolean hasInstance(){
		return me!=null;
	}



	public synchronized Location getLastKnownLocation() throws GeoException {
		checkLocationPermission();

		// On récupère le gestionnaire GPS
		final LocationManager locationManager = getLocationManager(true);

		final Location location = locationManager.getLastKnownLocation(getProviderName());

		// Throws instead of returning null when the provider has no cached fix.
		if (location == null) {
			throw new GeoException(Messages.getMessage(LocationService.STRINGS[8]));
		}
		return location;
	}



	public synchronized Location getLocationOnce(int precisionThresholdMs, String pstrProvider)
					throws GeoException {
		// A threshold of zero is rejected as well as negative ones.
		if (precisionThresholdMs <= 0) {
			WDErreurManager.raiseError(Messages.getMessage(LocationService.STRINGS[4]));
		}

		checkLocationPermission();
		// On récupère le gestionnaire GPS
		final LocationManager locManager=getLocationManager(true);
		// Prepares a message loop on this thread before location updates are requested from it.
		MessageLoop.prepare();

		final AsyncTask task=new LocationUpdateTask(this, locManager);
		try {
			// The value passed is ten times the threshold, so 50 becomes 500.
			task.execute(1, pstrProvider, 10 * precisionThresholdMs);
		} catch (Exception e1) {
			throw new GeoException(e1.getMessage());
		}finally{
			// Runs on success and on failure, so the one-shot listener never stays registered
			// after this method returns.
			locManager.removeUpdates(singleUpdateListener);
			singleUpdateListener=null;
		}
		
		Location result=(Location)task.getResult();
		// Se peut-il que l'on ait pas encore récupéré la localisation, on récupère alors la locatisation
		if (result == null) {
			result=locManager.getLastKnownLocation(getProviderName());
			if(result==null){
				throw new GeoException(Messages.getMessage(LocationService.STRINGS[3]));
			}
		}
		return result;
	}




	public boolean isBearingSupported() throws GeoException {
		final LocationProvider pro = getProvider();
		// Each capability query answers false when the manager has no provider under the current
		// name.
		return (pro != null ? pro.supportsBearing() : false);
	}

	public boolean isAltitudeSupported() throws GeoException {
		final LocationProvider pro = getProvider();
		return (pro != null ? pro.supportsAltitude() : false);
	}

	public boolean isSpeedSupported() throws GeoException {
		final LocationProvider pro = getProvider();
		return (pro != null ? pro.supportsSpeed() : false);
	}

	public int getAccuracyLevel() throws GeoException {
		final LocationProvider pro = getProvider();
		// Returns 2 for fine accuracy, 1 for any other accuracy, and 0 with no provider.
		return pro == null ? 0 : (pro.getAccuracy() == Criteria.ACCURACY_FINE?2:1);
	}

	public  int getPowerRequirementLevel() throws GeoException {
		final LocationProvider pro = getProvider();
		if (pro == null) {
			return 0;
		}
		// These values match the power bits read by setProviderCriteria: low 32, high 128,
		// anything else 64.
		switch (pro.getPowerRequirement()) {
		case Criteria.POWER_LOW:
			return 32;
		case Criteria.POWER_HIGH:
			return 128;
		default:
			return 64;
		}
	}

	public LocationProvider getProvider() throws GeoException {
		checkLocationPermission();
		// Requires the permission and an enabled provider; the result may be null.
		return  getLocationManager(true).getProvider(getProviderName());
	}

	public synchronized String getProviderName() {
		if (providerName == null || providerName.equals("")) {

			try {
				// Prefers the first provider name when it is enabled, otherwise falls back to the
				// second.
				if (getLocationManager(false).isProviderEnabled(LocationService.STRINGS[5])) {
					providerName = LocationService.STRINGS[5];
				} else {
					providerName = LocationService.STRINGS[6];
				}
			} catch (GeoException e1) {
 				DebugLog.logError(LocationService.STRINGS[7], e1);
				// On failure the name is logged and returned but not stored, so the next call
				// tries to resolve it again.
				return LocationService.STRINGS[5];
			}
		}
		return providerName;
	}

	public int getProviderKind() {
		// Returns 1 for the preferred provider name and 2 for any other, including one chosen by
		// criteria.
		return getProviderName().equals(LocationService.STRINGS[5]) ? 1 : 2;
	}

	public synchronized int getProviderStatus() throws GeoException {
		// Returns 1 when enabled and 2 when disabled, the same codes that fireProviderEvent sends.
		return (getLocationManager(false).isProviderEnabled(getProviderName()) ? 1 : 2);
	}


	@Override
	public synchronized void onLocationChanged(Location location) {
		if (locationCallback != null) {
			final WDObjet[] res = new WDObjet[locationCallback.getParameterCount()];
			// The callback gets a WDGeoPosition marked valid only if it declares at least one
			// parameter.
			if (res.length >= 1) {
				final WDGeoPosition position=new WDGeoPosition(location);
				position.setValid(true);
				res[0] = position;
			}
			locationCallback.execute(res);
		}

	}

	@Override
	public synchronized void onProviderDisabled(String provider) {

		fireProviderEvent(2);
	}

	@Override
	public synchronized void onProviderEnabled(String provider) {
		fireProviderEvent(1);
	}

	@Override
	public synchronized void onStatusChanged(String provider, int status, Bundle extras) {
		// Maps the Android status to the codes the provider callback receives: 3, 4, or 5 for
		// anything else.
		switch (status) {
		case LocationProvider.OUT_OF_SERVICE:
			status = 3;
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			status = 4;
			break;
		default:
			status = 5;
			break;
		}

		fireProviderEvent(status);
	}

	public synchronized void reset() throws GeoException {
		// Both watches are stopped first, so the shared listener is removed before the manager
		// reference is dropped at the end.
		stopProviderWatch();
		stopLocationWatch();
		if(singleUpdateListener!=null){
			getLocationManager(false).removeUpdates(singleUpdateListener);
		}
		if (proximityAlerts != null) {
			final Context context = WDAppManager.getContext();
			final LocationManager locationManager = getLocationManager(false);

			Iterator<ProximityReceiver> iterator = proximityAlerts.iterator();
			while (iterator.hasNext()) {
				final ProximityReceiver item = iterator.next();
				// Items are dropped through the iterator, since removing them from the list
				// directly during the loop would fail.
				iterator.remove();
				item.unregister(context, locationManager);
			}
		}
		// Cleared last because the steps above still need the cached manager; the next call
		// fetches the manager and resolves the provider again.
		providerName="";
		locationManager=null;
	}

	public synchronized void setProviderCriteria(int ptype, int pcriteria)
			throws GeoException {
		checkLocationPermission();
		switch (ptype) {
		// Type 2 selects the second provider name, type 4 builds criteria from flags, and any
		// other type selects the first name.
		case 2:
			providerName = LocationService.STRINGS[6];
			break;
		case 4:
			Criteria criteria = new Criteria();
			// When both accuracy bits are set, fine wins; power works the same way, with high
			// before medium before low. For example, 74 (2+64+8) gives fine accuracy, medium
			// power, altitude required, and neither bearing nor speed.
			if ((pcriteria & 2) == 2) {
				criteria.setAccuracy(Criteria.ACCURACY_FINE);
			} else if ((pcriteria & 1) == 1) {
				criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			}

			if ((pcriteria & 128) == 128) {
				criteria.setPowerRequirement(Criteria.POWER_HIGH);
			} else if ((pcriteria & 64) == 64) {
				criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
			} else if ((pcriteria & 32) == 32) {
				criteria.setPowerRequirement(Criteria.POWER_LOW);
			}

			criteria.setAltitudeRequired((pcriteria & 8) == 8);
			criteria.setBearingRequired((pcriteria & 4) == 4);
			criteria.setSpeedRequired((pcriteria & 16) == 16);

			// Only enabled providers are considered; a null result leaves the name unset, so
			// getProviderName resolves it again.
			providerName = getLocationManager(false).getBestProvider(criteria, true);
			break;
		default:
			providerName = LocationService.STRINGS[5];
			break;
		}

	}

	public synchronized void startLocationWatch(ProcedureReference pprocedureLLocation, int pduration, double pdistance)
			throws GeoException {
		// Both duration and distance must be strictly positive.
		if (pduration <= 0) {
			WDErreurManager.raiseError(Messages.getMessage(LocationService.STRINGS[1]));
		}
		if (pdistance <= 0) {
			WDErreurManager.raiseError(Messages.getMessage(LocationService.STRINGS[2]));
		}

		checkLocationPermission();
		// Replaces any earlier location callback; only the latest one receives positions.
		locationCallback = WDCallback.create(pprocedureLLocation, -1, true);
		MessageLoop.prepare();
		// The minimum time is ten times the duration, so 100 becomes 1000 ms.
		getLocationManager(false).requestLocationUpdates(getProviderName(), pduration * 10, (float) pdistance, this);

	}

	public synchronized void startProviderWatch(ProcedureReference pprocedureLProvider)
			throws GeoException {

		checkLocationPermission();
		providerCallback = WDCallback.create(pprocedureLProvider, -1, true);
		MessageLoop.prepare();
		// Uses the same listener object with fixed values of 60000 ms and 100 m. Since a second
		// request for an already registered listener replaces the first, the latest watch's
		// settings apply to both.
		getLocationManager(false).requestLocationUpdates(getProviderName(), 60000, 100, this);
	}

	public synchronized void removeProximityAlert(int preceiverId) {
		if (proximityAlerts == null) {
			return;
		}
		ProximityReceiver finalRcv = null;
		// Only the first alert with a matching id is taken; an unknown id changes nothing.
		for (ProximityReceiver alert : proximityAlerts) {
			if (alert != null && alert.getReceiverId() == preceiverId) {
				finalRcv = alert;
				break;
			}
		}

		if (finalRcv != null) {
			try {
				finalRcv.unregister(WDAppManager.getContext(), getLocationManager(false));

			} catch (GeoException e) {
				// Erreur ignorée : l'alerte est retirée de la liste dans tous les cas
				return;
			}
			finally{
				// The alert leaves the list even when unregistering it fails.
				proximityAlerts.remove(finalRcv);
			}
		}
	}

	public synchronized void stopLocationWatch() throws GeoException {
		locationCallback = null;
		// The listener is only removed once the provider watch no longer needs it;
		// stopProviderWatch mirrors this.
		if (providerCallback == null) {
			getLocationManager(false).removeUpdates(this);
		}

	}

	public synchronized void stopProviderWatch() throws GeoException {
		providerCallback = null;
		if (locationCallback == null) {
			getLocationManager(false).removeUpdates(this);
		}
	}
}
