/*
 * Receives the broadcast for one proximity alert and forwards it to a WDCallback. Each receiver
 * takes a distinct id from LocationService.nextReceiverId. Its PendingIntent and its IntentFilter
 * are both built from an action ending in that id, so they match each other and no other receiver.
 * onReceive passes the alert's boolean extra and the id to the callback. When the callback returns
 * false, unregister removes the alert from the LocationManager, the receiver from the context, and
 * the entry from LocationService.proximityAlerts.
 */
package fr.pcsoft.wdjava.geo.location;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDVoid;

class ProximityReceiver
  extends BroadcastReceiver
{
  private static final String actionPrefix;
  private static final String extrasKey;
  private PendingIntent pendingIntent = null;
  final LocationService locationService;
  private WDCallback callback = null;
  private int id = 0;
  
  public ProximityReceiver(LocationService locationService, Context context, WDCallback callback)
  {
    this.locationService = locationService;
    // Distinct ids keep the actions apart; with request code 0 and FLAG_UPDATE_CURRENT, two
    // receivers with equal actions would share one PendingIntent.
    this.id = LocationService.nextReceiverId++;
    // the location manager writes the entering extra, so the intent is mutable and explicit
    this.pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(buildAction()).setPackage(context.getPackageName()),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    this.callback = callback;
  }
  
  static PendingIntent getPendingIntent(ProximityReceiver receiver)
  {
    return receiver.pendingIntent;
  }
  
  static IntentFilter getFilter(ProximityReceiver receiver)
  {
    return receiver.buildFilter();
  }
  
  private IntentFilter buildFilter()
  {
    return new IntentFilter(buildAction());
  }
  
  private final String buildAction()
  {
    // For example, id 3 gives the prefix followed by "3".
    return actionPrefix + this.id;
  }
  
  void unregister(Context context, LocationManager locationManager)
  {
    if ((this.pendingIntent != null) && (locationManager != null)) {
      locationManager.removeProximityAlert(this.pendingIntent);
    }
    // unregisterReceiver throws IllegalArgumentException if this receiver was not registered with
    // the context.
    context.unregisterReceiver(this);
    if (this.locationService.proximityAlerts != null) {
      this.locationService.proximityAlerts.remove(this);
    }
  }
  
  public int getReceiverId()
  {
    return this.id;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (this.callback != null)
    {
      boolean extraValue = intent.getExtras().getBoolean(extrasKey);
      int nParamCount = this.callback.getParameterCount();
      // Arguments fill only the declared parameters: one parameter gets the entering flag, two add
      // the id, and any beyond two stay null.
      WDObjet[] params = new WDObjet[nParamCount];
      if (nParamCount >= 1) {
        params[0] = WDCallback.fromBoolean(extraValue);
      }
      if (nParamCount >= 2) {
        params[1] = WDCallback.fromInt(this.id);
      }
      WDObjet result = this.callback.execute(params);
      // a callback answering false stops the alert
      if ((result != null) && (!(result instanceof WDVoid)) && (!result.getBoolean())) {
        unregister(context, this.locationService.locationManager);
      }
    }
  }
  
  static
  {
    extrasKey = decode(prepare(""));
    actionPrefix = decode(prepare(""));
  }
  
  // XORs each character with a repeating five-value key
  private static String decode(char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      char ch = chars[i];
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 6;
        break;
      case 1: 
        key = 108;
        break;
      case 2: 
        key = 84;
        break;
      case 3: 
        key = 57;
        break;
      default: 
        key = 42;
        break;
      }
      chars[i] = (char)(key ^ ch);
    }
    return new String(chars).intern();
  }
  
  private static char[] prepare(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x2a;
    }
    return chars;
  }
}
