/*
 * Returns accessibility.rememberAnnouncer()'s TalkBack speaker for use in composables.
 */
package nf

import androidx.compose.runtime.Composable
import app.accessibility.TalkBackSpeaker

@Composable
fun rememberSpeaker(): TalkBackSpeaker = accessibility.rememberAnnouncer()
