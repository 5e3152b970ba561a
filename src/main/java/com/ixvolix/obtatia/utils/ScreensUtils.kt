/*
 * Shared Compose pieces for the flow screens: a pick-up countdown row and a header box with a
 * dashed border. PickUpText shows a label and a minute count beside a pulsing clock icon, and
 * speaks the new value through TalkBack whenever the minutes change after the first composition.
 * HeaderBox places a taxi icon and a title above content supplied by the caller, and announces the
 * title once the state is TaxiOnPlace. Both announcements run in a LaunchedEffect, keyed so they
 * restart only when the watched value changes, not on every recomposition.
 */
package com.ixvolix.obtatia.utils

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ixvolix.belvotra.R
import com.ixvolix.compose.components.dashedBorder
import com.ixvolix.obtatia.presentation.ObtatiaFlowUiState
import nf.rememberSpeaker
import app.accessibility.TalkBackSpeaker
import app.theme2.ThemeAccessors

/**
 * The header row uses this to keep its icon and title 16dp from the box's side edges.
 */
fun Modifier.withHorizontalPadding() = this.padding(horizontal = 16.dp)

@Composable
fun PickUpText(
    pickUpInMinutes: Int?,
    talkBackSpeaker: TalkBackSpeaker,
    modifier: Modifier = Modifier,
) {
    val infiniteTransition = rememberInfiniteTransition()
    // Alpha runs linearly from 0 to 1 over 1000 ms and then back, so the clock icon fades in and
    // out on a two-second cycle.
    val alpha by
        infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec =
                infiniteRepeatable(
                    animation = tween(1000, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse,
                ),
        )
    val tintColor = Color.White
    // When the value is null, nothing is composed, so there is no row and no announcement.
    if (pickUpInMinutes != null) {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.Top,
        ) {
            val pickUpTimeLabel: String = stringResource(id = R.string.obtatia_pick_up_in_description)
            // The minutes are formatted into the resource string, so a value of 5 gives that
            // string's five-minute wording.
            val pickUpTimeInMinutes = stringResource(id = R.string.obtatia_pick_up_in_x_minutes, pickUpInMinutes)
            // Both texts align by baseline, so their baselines stay level even though the row
            // aligns children to the top.
            Text(
                text = pickUpTimeLabel,
                modifier = Modifier.alignByBaseline(),
                color = tintColor,
                style = ThemeAccessors.currentTypography.caption,
            )
            Text(
                text = pickUpTimeInMinutes,
                modifier = Modifier.alignByBaseline(),
                color = tintColor,
                style = ThemeAccessors.currentTypography.caption,
                fontWeight = FontWeight.Bold,
            )
            // The icon is decorative and has no description, so TalkBack reads only the texts.
            Icon(
                painter = painterResource(R.drawable.ic_hour),
                contentDescription = null,
                tint = tintColor.copy(alpha = alpha),
            )
            // announce the updated pick-up time with talkback, except on the first composition
            var isFirstLaunch by remember {
                // The flag survives recomposition but resets if the row leaves composition. If the
                // minutes go to null and then back, the first value after that is not announced.
                mutableStateOf(true)
            }
            // The effect restarts each time the minutes change. On the first run it only clears
            // the flag, so a change from 5 to 4 speaks the label followed by the four-minute text.
            LaunchedEffect(key1 = pickUpInMinutes) {
                if (isFirstLaunch) {
                    isFirstLaunch = false
                } else {
                    talkBackSpeaker.speak(pickUpTimeLabel + pickUpTimeInMinutes)
                }
            }
        }
    }
}

/**
 * Draws a box with a dashed border containing a taxi icon with a title, followed by the header
 * specific content.
 */
@Composable
fun HeaderBox(
    titleId: Int,
    screenState: ObtatiaFlowUiState,
    headerSpecificInfo: @androidx.compose.runtime.Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Merging descendants makes TalkBack read the whole box as one node. The padding comes after
    // the dashed border, so it insets the content inside the border.
    Column(
        modifier =
            modifier
                .semantics(mergeDescendants = true) {}
                .dashedBorder(
                    strokeWidth = 1.dp,
                    dashLength = 4.dp,
                    color = ThemeAccessors.currentThemeColors.border,
                )
                .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier =
                Modifier.withHorizontalPadding().align(Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val description = stringResource(id = titleId)
            val talkBackSpeaker = rememberSpeaker()

            // announce the title with talkback once the taxi is on place
            LaunchedEffect(key1 = screenState is ObtatiaFlowUiState.TaxiOnPlace) {
                // The key is the Boolean result, so the effect restarts only on entering or
                // leaving TaxiOnPlace. This check makes sure leaving stays silent. A box first
                // composed while already in TaxiOnPlace speaks immediately.
                if (screenState is ObtatiaFlowUiState.TaxiOnPlace) {
                    talkBackSpeaker.speak(description)
                }
            }

            Icon(
                painter = painterResource(R.drawable.ic_taxi),
                contentDescription = null,
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = description,
                style = ThemeAccessors.currentTypography.body1,
            )
        }

        Spacer(Modifier.height(8.dp))

        // The caller's content sits outside the padded Row, so it gets no horizontal padding from
        // this box.
        headerSpecificInfo()
    }
}
