package app.mapwrapper

import android.content.Context
import android.util.AttributeSet
import app.wrapper.MapWrapper

/**
 * Builds the MapWrapper behind a MapView, with the view's constructor arguments.
 */
interface MapWrapperFactory {
    fun create(context: Context, attrs: AttributeSet?, defStyleAttr: Int): MapWrapper
}
