package extensions

import android.view.View
import app.ui.common.setAccessibilityRole
import com.ixvolix.commons.utils.ViewRole
import java.text.DateFormat
import java.util.Date

/** The role that accessibility services announce for this view. */
fun View.setRole(role: ViewRole) = setAccessibilityRole(role)

/** The date in the device's medium date format, with the time. */
fun Date.formatDate(): String = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(this)
