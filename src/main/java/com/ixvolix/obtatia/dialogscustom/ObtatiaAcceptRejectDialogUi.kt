/*
 * Renders a taxi offer dialog: a logo, a title, the distance in meters and the minutes until
 * pickup, followed by a confirm button and a countdown button. Confirming, or the merged
 * accessibility click on the info block, calls viewModel.onPositive(). Tapping the countdown
 * button calls onNegative(). ButtonWithTimeout turns an absolute deadline into whole seconds and
 * refreshes that count each second from the clock. When the count reaches zero, the dialog
 * announces the decline and sends a Neutral ternary result.
 */
package com.ixvolix.obtatia.dialogscustom

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.dialogs.TernaryViewModel
import app.accessibility.AccessibilityAnnouncer
import app.theme2.ThemeAccessors
import app.ui.button.ButtonContentColor
import com.ixvolix.belvotra.R
import com.ixvolix.commons.navigation.dialogs.DialogResult
import com.ixvolix.compose.components.DialogBody
import com.ixvolix.compose.components.DialogFragmentContent
import com.ixvolix.compose.components.DialogTitle
import com.ixvolix.compose.components.PrimaryButtonWithLabel
import kotlin.time.DurationUnit
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

@Composable
fun ObtatiaAcceptRejectDialogUi(
    viewModel: TernaryViewModel,
    deadlineTime: Long,
    minutesUntilPetition: Int,
    distance: Int,
) {
    val accessibilityAnnouncer: AccessibilityAnnouncer = obtainAccessibilityAnnouncer()
    // stringResource is composable, so the message is resolved here during composition; the
    // timeout callback then only passes the ready string to the announcer.
    val declineMessage = stringResource(id = R.string.obtatia_accessibility_taxi_declined)

    DialogFragmentContent {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val label = stringResource(id = R.string.obtatia_accept_button)
            // Merging descendants makes the logo, title, distance and minutes one accessibility
            // node. Its click action, labelled with the accept text, calls onPositive, and
            // returning true reports the action as handled.
            Column(
                modifier = Modifier.semantics(mergeDescendants = true) {
                    onClick(label, action = {
                        viewModel.onPositive()
                        true
                    })
                },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The logo has no content description, so the merged node's spoken text comes only
                // from the text children.
                Image(
                    painter = painterResource(id = R.drawable.obtatia_complete_logo),
                    contentDescription = null,
                    modifier = Modifier
                        .size(88.dp)
                        .padding(bottom = 16.dp)
                )
                DialogTitle(text = stringResource(R.string.obtatia_taxi_available))
                Text(
                    text = stringResource(id = R.string.obtatia_in_x_meters, distance),
                    color = ThemeAccessors.getCurrentThemeColors().text,
                    fontWeight = FontWeight.Bold,
                    style = ThemeAccessors.getCurrentTypography().body
                )
                Spacer(modifier = Modifier.height(24.dp))
                DialogBody(text = stringResource(id = R.string.obtatia_pick_up_planned_in))
                val context = LocalContext.current
                // The count both selects the plural form and fills the format argument, so 1 picks
                // the singular form and 5 the plural one with "5" inserted.
                val minutesText =
                    context.resources.getQuantityString(R.plurals.obtatia_minutes, minutesUntilPetition, minutesUntilPetition)
                Text(
                    text = minutesText,
                    fontSize = 40.sp,
                    fontWeight = FontWeight.Bold,
                    style = ThemeAccessors.getCurrentTypography().body
                )
            }
            PrimaryButtonWithLabel(
                label = stringResource(R.string.obtatia_confirm_button),
                modifier = Modifier.padding(top = 28.dp, bottom = 8.dp),
                onClick = { viewModel.onPositive() }
            )
            // deadlineTime is compared against System.currentTimeMillis() inside, so it must be an
            // absolute epoch time in milliseconds, not a duration.
            ButtonWithTimeout(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                timeoutMillis = deadlineTime,
                onConfirm = { viewModel.onNegative() },
                onDecline = {
                    accessibilityAnnouncer.announce(declineMessage)
                    viewModel.sendResult(DialogResult.Ternary(DialogResult.DialogButtons.Neutral))
                }
            )
        }
    }
}

/**
 * Shows a button whose label counts down to timeoutMillis. A tap calls onConfirm, and the
 * countdown reaching zero calls onDecline.
 */
@Composable
fun ButtonWithTimeout(
    modifier: Modifier = Modifier,
    timeoutMillis: Long,
    onConfirm: () -> Unit,
    onDecline: () -> Unit,
) {
    // Milliseconds are truncated to whole seconds, and a past deadline clamps to 0. For example,
    // 10,999 ms remaining gives 10.
    val secondsUntil = remember {
        mutableStateOf(
            (timeoutMillis - System.currentTimeMillis()).coerceAtLeast(0).milliseconds.toLong(DurationUnit.SECONDS).toInt()
        )
    }

    // the initial value is computed on composition; the effect only refreshes it once per second
    LaunchedEffect(timeoutMillis) {
        // If the deadline has already passed at composition, there is nothing to count.
        if (secondsUntil.value <= 0) return@LaunchedEffect
        delay(1.seconds)
        while (true) {
            // Each tick recomputes from the wall clock instead of decrementing, so delays that run
            // long do not add up to a wrong count.
            val millisecondsUntil = (timeoutMillis - System.currentTimeMillis()).coerceAtLeast(0)
            secondsUntil.value = millisecondsUntil.milliseconds.toLong(DurationUnit.SECONDS).toInt()
            if (secondsUntil.value <= 0) return@LaunchedEffect
            delay(1.seconds)
        }
    }

    // The key is a boolean, so the effect restarts only when the zero state flips. onDecline
    // therefore fires once when the count reaches 0, or right away if it started at 0.
    LaunchedEffect(secondsUntil.value == 0) {
        if (secondsUntil.value == 0) onDecline()
    }

    // The label shows one less than the truncated count, so 10 remaining seconds displays "9" and
    // both 1 and 0 display "0".
    val secondsLeft = (secondsUntil.value - 1).coerceAtLeast(0).toString()

    PrimaryButtonWithLabel(
        label = stringResource(R.string.obtatia_decline_button, secondsLeft)
            .uppercase(),
        modifier = modifier,
        onClick = onConfirm,
        contentColor = ButtonContentColor.Low(ThemeAccessors.getCurrentThemeColors().primary)
    )
}
