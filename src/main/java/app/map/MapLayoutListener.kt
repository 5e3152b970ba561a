/*
 * Waits for the map view's first global layout, unregisters itself so it runs only once, then
 * switches the wrapper to pixel bounds.
 */
package app.map

import android.view.ViewTreeObserver
import com.ixvolix.map.google.wrapper.GoogleMapsWrapper

class MapLayoutListener(private val wrapper: GoogleMapsWrapper) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout()
    {
        wrapper.mapView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        wrapper.usePixelBounds = true
    }
}
