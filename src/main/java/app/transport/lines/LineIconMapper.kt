package app.transport.lines

import android.content.Context
import android.graphics.drawable.Drawable
import app.transport.model.LineBasicInfo
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.commons.pridetix.LineIconSize
import lineicons.toDrawable

/** Line icons for the widget's rows, and the order of a stop's lines there. */
object LineIconMapper {
    fun createLineIcon(icon: LineIcon, context: Context, size: LineIconSize): Drawable = icon.toDrawable(context, size)

    val lineComparator: Comparator<LineBasicInfo> = sorting.lineBasicInfoComparator
}
