/*
 * Builds a new GoogleMapsWrapper on each call, passing the view construction arguments straight
 * through.
 */
package app.maps

import android.content.Context
import android.util.AttributeSet
import app.mapwrapper.MapWrapperFactory
import com.ixvolix.map.google.wrapper.GoogleMapsWrapper

class GoogleMapsWrapperFactory : MapWrapperFactory {
    override fun create(context: Context, attrs: AttributeSet?, defStyleAttr: Int): GoogleMapsWrapper {
        return GoogleMapsWrapper(context, attrs, defStyleAttr)
    }
}
