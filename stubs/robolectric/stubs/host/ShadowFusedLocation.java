/*
 * Stand-in for Google Play services' fused location provider (a host service that does not run under Robolectric):
 * a shadow of LocationServices.getFusedLocationProviderClient(...), named in robolectric.properties, returning a
 * java.lang.reflect.Proxy of FusedLocationProviderClient backed by the platform LocationManager, which Robolectric
 * shadows (ShadowLocationManager.simulateLocation feeds the last location and the updates; a request for updates
 * gets the last known location at once).
 */
package stubs.host;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = LocationServices.class, isInAndroidSdk = false)
public class ShadowFusedLocation {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.FUSED_PROVIDER};

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return client(context);
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return client(activity);
    }

    private static FusedLocationProviderClient client(Context context) {
        LocationManager manager = context.getSystemService(LocationManager.class);
        Map<Object, android.location.LocationListener> registered = new ConcurrentHashMap<>();
        return (FusedLocationProviderClient) Proxy.newProxyInstance(ShadowFusedLocation.class.getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "equals": return proxy == args[0];
                        case "hashCode": return System.identityHashCode(proxy);
                        case "toString": return "FusedLocationProviderClient(LocationManager)";
                        case "getLastLocation":
                        // getCurrentLocation ignores its request and cancellation token and
                        // answers at once with a stored last known location (GPS, then network,
                        // then fused), where Play services may work out a fresh fix.
                        case "getCurrentLocation": return Tasks.forResult(last(manager));
                        case "requestLocationUpdates": {
                            // The PendingIntent form has only two arguments, so it registers
                            // nothing here and still returns a completed Task, while Play services
                            // would send the updates to that PendingIntent.
                            if (!(args[0] instanceof LocationRequest) || args.length < 3) break;
                            LocationRequest request = (LocationRequest) args[0];
                            boolean executorFirst = args[1] instanceof Executor;
                            Object target = executorFirst ? args[2] : args[1];
                            Executor executor = executorFirst ? (Executor) args[1]
                                    : new Handler(args[2] != null ? (Looper) args[2] : Looper.getMainLooper())::post;
                            android.location.LocationListener listener = location -> executor.execute(() -> deliver(target, location));
                            registered.put(target, listener);
                            // Updates come only from the GPS provider whatever the request's
                            // priority, which Play services would use to choose its location
                            // sources.
                            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getIntervalMillis(),
                                    request.getMinUpdateDistanceMeters(), listener, Looper.getMainLooper());
                            // As the fused provider does, the current fix comes at once, then the updates.
                            Location current = last(manager);
                            if (current != null) executor.execute(() -> deliver(target, current));
                            break;
                        }
                        case "removeLocationUpdates": {
                            android.location.LocationListener listener = registered.remove(args[0]);
                            if (listener != null) manager.removeUpdates(listener);
                            break;
                        }
                    }
                    return method.getReturnType() == Task.class ? Tasks.forResult(null) : null;
                });
    }

    private static Location last(LocationManager manager) {
        for (String provider : PROVIDERS) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) return location;
        }
        return null;
    }

    private static void deliver(Object target, Location location) {
        if (target instanceof LocationCallback) {
            ((LocationCallback) target).onLocationResult(LocationResult.create(Collections.singletonList(location)));
        } else if (target instanceof LocationListener) {
            ((LocationListener) target).onLocationChanged(location);
        }
    }
}
