/*
 * Contract for a map host that observes a Lifecycle and forwards each stage to its map view,
 * including state saving and low-memory notice.
 */
package app.map3

import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle

interface MapLifecycleCallbacks: DefaultLifecycleObserver {
    fun bindLifecycle(lifecycle: Lifecycle)

    fun startMapView()

    fun destroyMapView()

    fun onLowMemory()

    fun pauseMapView()

    fun resumeMapView()

    fun createMapView(bundle: Bundle?)

    fun saveMapState(outState: Bundle)
}
