package com.ixvolix.obtatia.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.accessibility.TalkBackSpeaker
import app.theme2.ThemeColors
import nf.rememberSpeaker

/** The dashed border's colour of a taxi card's header. */
internal val ThemeColors.border: Color get() = divider

/** The pickup time of a taxi card's header (its text style is the caption's). */
@Composable
fun PickUpText(pickUpInMinutes: Int?, @Suppress("UNUSED_PARAMETER") style: TextStyle) =
    PickUpText(pickUpInMinutes, rememberSpeaker())

/** The pickup time of the on-the-way card, spoken by [speaker] when it changes. */
@Composable
fun SelectorPin(pickUpInMinutes: Int?, speaker: TalkBackSpeaker) = PickUpText(pickUpInMinutes, speaker)
