/*
 * Hands composables a TalkBackSpeaker wrapped around an AccessibilityAnnouncer for the
 * composition's context, kept across recompositions.
 */
package accessibility

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.accessibility.AccessibilityAnnouncer

typealias TalkBackSpeaker = app.accessibility.TalkBackSpeaker

/** The screen reader's announcer for the composition's context. */
@Composable
fun rememberAnnouncer(): TalkBackSpeaker {
    val context = LocalContext.current
    // Keyed on the context, so a new speaker is built only when LocalContext changes.
    return remember(context) { TalkBackSpeaker(AccessibilityAnnouncer(context)) }
}

@Composable
fun accessibilityAnnouncer(): TalkBackSpeaker = rememberAnnouncer()
