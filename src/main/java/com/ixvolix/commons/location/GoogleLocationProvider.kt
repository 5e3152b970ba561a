/*
 * Adapts the fused location client and LocationManager to LocationSource. Positions come from a
 * callbackFlow that registers a location callback when collected and removes it when collection
 * ends; GPS on/off state comes from a second callbackFlow fed by a provider-change broadcast
 * receiver. Both flows are cold, so each collector makes its own registration, and conflated, so a
 * slow collector sees only the newest value.
 */
package com.ixvolix.commons.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import app.location2.LocationSource
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import timber.log.Timber

class GoogleLocationProvider(
    private val context: Context) : LocationSource {

    private val fusedClient= LocationServices.getFusedLocationProviderClient(context)

    /**
     * Reads the GPS provider's state at call time only; other providers are not consulted.
     */
    override fun isLocationAvailable(): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    override fun observeLocation(): Flow<Location> {
        return location
    }

    override fun observePermissionGranted(): Flow<Boolean> {
        return locationAvailability
    }

    /**
     * Returns a cold [Flow] of [Location]s with updates every 10s (at most every 5s)
     */
    private val location = callbackFlow<Location> {
        // One result may batch several fixes; each is sent in order as a latitude/longitude
        // Location.
        val locationCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                result.locations.forEach {
                    val sendResult = trySend(
                        Location(
                            latitude = it.latitude,
                            longitude = it.longitude
                        )
                    )
                    // The conflated channel never rejects a value for lack of space, so a failure
                    // here means the flow is already closed.
                    if (sendResult.isFailure) {
                        Timber.tag("location_error")
                        Timber.e("Could not send location, channel closed?${sendResult.isClosed}")
                    }
                }
            }
        }

        val locationRequest = LocationRequest.create().apply {
            // Values are in milliseconds: a fix roughly every 10000 ms, delivered no more often
            // than every 5000 ms.
            interval = 1000 * 10
            fastestInterval = 1000 * 5
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        // Callbacks run on the main thread; if the request fails, close(it) ends the flow with
        // that exception.
        fusedClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper()
        ).addOnFailureListener { close(it) }

        // Suspends until the collector cancels, then stops updates; without awaitClose the
        // producer block would return at once.
        awaitClose { fusedClient.removeLocationUpdates(locationCallback) }
    }
        .buffer(Channel.CONFLATED)

    /**
     * Returns a cold [Flow] of [Boolean]s telling whether the GPS provider is enabled, on each provider change.
     */
    private val locationAvailability = callbackFlow<Boolean> {
        val locationAvailabilityChecker = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A null context is reported as GPS disabled.
                val isGpsEnabled = if (context != null) {
                    val locationManager =
                        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                } else {
                    false
                }

                val sendResult = trySend(isGpsEnabled)
                if (sendResult.isFailure) {
                    Timber.tag("location_error")
                    Timber.e("Could not send location availability, channel closed?${sendResult.isClosed}")
                }
            }
        }

        // Emits only on provider-change broadcasts, so no value arrives at collection until GPS is
        // toggled.
        context.registerReceiver(
            locationAvailabilityChecker,
            IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        )

        awaitClose { context.unregisterReceiver(locationAvailabilityChecker) }
    }
        .buffer(Channel.CONFLATED)

    companion object

}
