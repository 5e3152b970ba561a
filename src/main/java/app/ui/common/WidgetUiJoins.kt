package app.ui.common

import android.content.res.Configuration
import android.content.res.Resources

// Joins the widget (U17) to this revision: helpers its pieces name here (AppUtils.kt, R8-merged, stays out).

/** Whether the resources are in night mode. */
fun Resources.isNightMode(): Boolean =
    configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/** The list helper WidgetConfigurationViewModel calls through AppUtils. */
object WidgetAppUtils {
    fun <T> singletonList2(item: T): List<T> = listOf(item)
}
