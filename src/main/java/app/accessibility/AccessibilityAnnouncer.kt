/*
 * Turns messages into spoken accessibility announcements: announceNewSuggestions fetches a fixed
 * string resource and passes it to announce, which wraps it in a TYPE_ANNOUNCEMENT event for the
 * system AccessibilityManager.
 */
package app.accessibility

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import com.ixvolix.belvotra.R

class AccessibilityAnnouncer(
    private val context: Context
) : Announcer {

    private val accessibilityManager =
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    override fun announceNewSuggestions() =
        announce(context.getString(R.string.obtatia_accessibility_new_suggestions_available))

    @Suppress("DEPRECATION")
    override fun announce(message: String) {

        // With accessibility turned off the message is dropped without any event or error.
        if (accessibilityManager.isEnabled) {
            val event = AccessibilityEvent.obtain().apply {
                eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                text.add(message)
            }
            accessibilityManager.sendAccessibilityEvent(event)
        }
    }
}
