/*
 * Shows a timed offer for a nearby taxi, with the pickup wait in minutes, an accept button, a hint
 * and a progress bar. The minute count comes from an ObtatiaFlowView taken from Koin's global
 * context, and the text recomposes whenever its state flow emits. Both the accessible content
 * group and the visible button call viewModel.onPositive. ProgressIndicatorWithDuration counts
 * endTime seconds and then calls viewModel.onNegative, unless the dialog leaves composition first.
 */
package com.ixvolix.obtatia.dialogscustom

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.dialogs.DialogViewModel
import app.theme2.ThemeAccessors
import com.ixvolix.belvotra.R
import com.ixvolix.compose.components.DialogBody
import com.ixvolix.compose.components.DialogFragmentContent
import com.ixvolix.compose.components.DialogTitle
import com.ixvolix.compose.components.Hint
import com.ixvolix.compose.components.PrimaryButtonWithLabel
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext
import obtatia.flow.ObtatiaFlowView

@Composable
fun ObtatiaTaxiAvailableDialogUi(viewModel: DialogViewModel, endTime: Int) {
    DialogFragmentContent {

        // remember makes the Koin lookup happen once when this content enters composition, not on
        // every recomposition. It needs Koin to be started, or get throws.
        val flowView = remember { GlobalContext.get().get<ObtatiaFlowView>() }
        // Each new value from the flow recomposes the minute text below.
        val minutes by flowView.stateFlow.collectAsState()

        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            val acceptLabel = stringResource(R.string.obtatia_accept_button)
            // mergeDescendants joins the image, title, body and minute count into one
            // accessibility node. Its click action calls onPositive, just as the button does, and
            // returning true reports that the action was handled.
            Column(
                modifier = Modifier
                    .semantics(mergeDescendants = true) {
                        onClick(label = acceptLabel) { viewModel.onPositive(); true }
                    }
            ) {

                Image(
                    painterResource(R.drawable.obtatia_taxi_available_logo),
                    contentDescription = null,
                    modifier = Modifier
                        .size(128.dp)
                        .padding(bottom = 16.dp)
                )

                DialogTitle(
                    text = stringResource(R.string.obtatia_taxi_available_around_you_title)
                )

                Spacer(modifier = Modifier.height(24.dp))

                DialogBody(
                    text = stringResource(R.string.obtatia_pick_up_planned_in)
                )

                val localContext = LocalContext.current
                // The minute count is used twice: once to pick the plural form and once as the
                // format argument. For example, 1 picks the "one" form and 5 picks the "other"
                // form in English.
                val minsStr = localContext.resources.getQuantityString(
                    R.plurals.obtatia_minutes, minutes, minutes)

                Text(
                    minsStr,
                    fontSize = 40.sp,
                    fontWeight = FontWeight.Bold,
                    style = ThemeAccessors.getCurrentTypography().headline
                )
            }

            // This is the visible accept path. It calls the same onPositive as the merged
            // semantics action above.
            PrimaryButtonWithLabel(
                label = stringResource(R.string.obtatia_accept_button),
                modifier = Modifier.padding(top = 28.dp, bottom = 16.dp),
                onClick = {
                    viewModel.onPositive()
                }
            )
            // The hint sits between the button and the timer bar.
            Hint(
                hintText = stringResource(R.string.obtatia_taxi_available_around_you_hint),
                modifier = Modifier.padding(bottom = ThemeAccessors.spacingSmall))


            // time-limited progress indicator
            ProgressIndicatorWithDuration(
                durationMillis = endTime.toDuration(DurationUnit.SECONDS).inWholeMilliseconds,
                onFinished = {
                    viewModel.onNegative()
                },
                modifier = Modifier
                    .padding(bottom = ThemeAccessors.spacingSmall)
                    .fillMaxWidth()
                    .height(8.dp)
                    .clip(RoundedCornerShape(16.dp))
            )
        }
    }
}

@Composable
fun ProgressIndicatorWithDuration(
    durationMillis: Long,
    onFinished: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The effect is keyed on durationMillis, so a changed endTime restarts the countdown from
    // zero. Leaving composition cancels it. For example, endTime 30 gives 30000 ms.
    LaunchedEffect(durationMillis) {
        // The timing loop runs on the Default dispatcher, not the main thread.
        withContext(Dispatchers.Default) {
            val startTime = System.currentTimeMillis()
            while (true) {
                // ensureActive throws once the effect is cancelled, so onFinished is never reached
                // after the dialog is gone.
                ensureActive()
                val currentTime = System.currentTimeMillis()
                // A duration of zero or less breaks on the first pass.
                if (currentTime - startTime >= durationMillis) break
            }
            // This is reached at most once per launch of the effect.
            onFinished()
        }
    }

    LinearProgressIndicator(modifier = modifier)
}
