package uiutils

import android.content.res.Resources
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** Tablets are screens at least 600dp wide in their smallest dimension. */
fun Resources.isTablet(): Boolean = configuration.smallestScreenWidthDp >= 600

/** Sets what accessibility services announce for the click action of [view]. */
fun setClickActionLabel(view: View, label: String) {
    ViewCompat.replaceAccessibilityAction(
        view,
        AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
        label,
        null
    )
}
