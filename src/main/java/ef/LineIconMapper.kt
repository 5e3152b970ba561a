package ef

import android.content.Context
import android.graphics.drawable.Drawable
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.commons.pridetix.LineIconSize
import lineicons.toDrawable

/** Line icons as drawables, as the widget's configuration rows show them. */
object LineIconMapper {
    fun createDrawable(icon: LineIcon, context: Context, size: LineIconSize): Drawable = icon.toDrawable(context, size)
}
