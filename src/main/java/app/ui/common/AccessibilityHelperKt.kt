/*
 * Extension functions that give views an AccessibilityDelegateCompat, either labelling the click
 * action that accessibility services announce or attaching a localized role description. Each
 * function installs its delegate through ViewCompat.setAccessibilityDelegate, which replaces any
 * earlier delegate. Calling setAccessibilityDescription and setAccessibilityRole on the same view
 * therefore keeps only the effect of the last call. setNavigateToDetailDescription only resolves a
 * string resource and passes it to setAccessibilityDescription.
 */
package app.ui.common

import android.view.View
import android.view.ViewGroup
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.ixvolix.belvotra.R
import com.ixvolix.commons.utils.ViewRole

/** Sets the appropriate accessibility description for "navigate to detail" views. */
fun ViewGroup.setNavigateToDetailDescription() {
    val description = context.getString(R.string.commons_navigate_to_detail_action_description)
    this.setAccessibilityDescription(description)
}

/** Sets [description] as the label of the click action of the current view for accessibility services. */
fun View.setAccessibilityDescription(description: String) {
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                // The default node info is filled in first, then a click action carrying the
                // custom label is added on top of it.
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK,
                        description
                    )
                )
            }
        }
    )
}

/** Sets the role for the current view given a [ViewRole]. */
fun View.setAccessibilityRole(viewRole: ViewRole) {
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // unwrap() exposes the platform AccessibilityNodeInfo, whose extras Bundle holds
                // the role text under this key.
                info.unwrap().extras.putCharSequence(
                    "AccessibilityNodeInfo.roleDescription",
                    when (viewRole) {
                        ViewRole.Button -> host.context.getString(R.string.commons_button_role)
                        ViewRole.Search -> host.context.getString(R.string.commons_search_role)
                        ViewRole.DropDown -> host.context.getString(R.string.commons_dropdown_role)
                        ViewRole.Selector -> host.context.getString(R.string.commons_selector_role)
                        ViewRole.ExternalLink -> host.context.getString(R.string.commons_external_link_role)
                    }
                )
            }
        }
    )
}
