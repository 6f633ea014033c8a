/*
 * Stand-in for Google Play services' location service (the device service behind the real
 * play-services-location library), as a Robolectric shadow of LocationServices. The last location
 * comes from android.location.LocationManager (set with Robolectric's ShadowLocationManager);
 * geofences are kept per PendingIntent, which is sent, with the extras GeofencingEvent.fromIntent
 * reads, when a location set on the LocationManager enters one (at once for an initial-enter
 * trigger).
 */
package standin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the location clients through proxies that handle only getLastLocation, addGeofences and
 * removeGeofences; unlike the Play services clients, any other method returning a Task gives a
 * failed task, and other methods give null.
 */
@Implements(LocationServices.class)
public class ShadowLocationServices {
  /** The registered geofences, per PendingIntent; the app adds and removes them from any thread. */
  private static final Map<PendingIntent, List<Geofence>> geofences = new LinkedHashMap<>();
  private static LocationListener listener;

  @Implementation
  protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
    Context app = context.getApplicationContext();
    return client(FusedLocationProviderClient.class, (method, args) -> {
      if (method.equals("getLastLocation")) {
        // The last location is only the GPS provider's last known fix, unlike the fused provider,
        // which can draw on several sources.
        return Tasks.forResult(locationManager(app).getLastKnownLocation(LocationManager.GPS_PROVIDER));
      }
      return null;
    });
  }

  @Implementation
  protected static GeofencingClient getGeofencingClient(Context context) {
    Context app = context.getApplicationContext();
    return client(GeofencingClient.class, (method, args) -> {
      if (method.equals("addGeofences")) {
        GeofencingRequest request = (GeofencingRequest) args[0];
        PendingIntent intent = (PendingIntent) args[1];
        synchronized (geofences) {
          List<Geofence> registered = geofences.computeIfAbsent(intent, k -> new ArrayList<>());
          // A geofence with a registered request id replaces it.
          request.getGeofences().forEach(g -> registered.removeIf(old -> old.getRequestId().equals(g.getRequestId())));
          registered.addAll(request.getGeofences());
        }
        listenForLocations(app);
        Location last = locationManager(app).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null && (request.getInitialTrigger() & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0) {
          trigger(app, intent, request.getGeofences(), last);
        }
        return Tasks.forResult(null);
      }
      if (method.equals("removeGeofences")) {
        synchronized (geofences) {
          if (args[0] instanceof PendingIntent) {
            geofences.remove(args[0]);
          } else {
            geofences.values().forEach(list -> list.removeIf(g -> ((List<?>) args[0]).contains(g.getRequestId())));
          }
        }
        return Tasks.forResult(null);
      }
      return null;
    });
  }

  /** The request ids of all registered geofences. */
  public static List<String> registeredRequestIds() {
    List<String> ids = new ArrayList<>();
    synchronized (geofences) {
      geofences.values().forEach(list -> list.forEach(g -> ids.add(g.getRequestId())));
    }
    return ids;
  }

  @Resetter
  public static synchronized void reset() {
    if (listener != null) {
      Context app = org.robolectric.RuntimeEnvironment.getApplication();
      locationManager(app).removeUpdates(listener);
    }
    synchronized (geofences) {
      geofences.clear();
    }
    listener = null;
  }

  private interface Handler {
    Object handle(String method, Object[] args) throws Exception;
  }

  private static <T> T client(Class<T> type, Handler handler) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
      Object result = handler.handle(method.getName(), args);
      if (result == null && Task.class.equals(method.getReturnType())) {
        return Tasks.forException(new UnsupportedOperationException(method.getName() + " is not in the location stand-in"));
      }
      return result;
    }));
  }

  private static LocationManager locationManager(Context context) {
    return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  /** New locations on the LocationManager are checked against every geofence. */
  private static synchronized void listenForLocations(Context context) {
    if (listener != null) {
      return;
    }
    listener = location -> {
      Map<PendingIntent, List<Geofence>> registered = new LinkedHashMap<>();
      synchronized (geofences) {
        geofences.forEach((intent, list) -> registered.put(intent, new ArrayList<>(list)));
      }
      // Unlike the real geofencing service, every new location inside a geofence sends an enter
      // again, not only when crossing in, and exit and dwell transitions are never sent.
      registered.forEach((intent, list) -> trigger(context, intent, list, location));
    };
    locationManager(context).requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener, Looper.getMainLooper());
  }

  /** Sends the PendingIntent for the geofences that contain the location. */
  private static void trigger(Context context, PendingIntent intent, List<Geofence> candidates, Location location) {
    ArrayList<byte[]> entered = new ArrayList<>();
    for (Geofence geofence : candidates) {
      float[] distance = new float[1];
      Location.distanceBetween(location.getLatitude(), location.getLongitude(), geofence.getLatitude(), geofence.getLongitude(), distance);
      if (distance[0] <= geofence.getRadius()) {
        Parcel parcel = Parcel.obtain();
        ((Parcelable) geofence).writeToParcel(parcel, 0);
        entered.add(parcel.marshall());
        parcel.recycle();
      }
    }
    if (entered.isEmpty()) {
      return;
    }
    Intent extras = new Intent()
        .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
        .putExtra("com.google.android.location.intent.extra.geofence_list", entered)
        .putExtra("com.google.android.location.intent.extra.triggering_location", location);
    try {
      intent.send(context, 0, extras);
    } catch (PendingIntent.CanceledException e) {
      synchronized (geofences) {
        geofences.remove(intent);
      }
    }
  }
}
