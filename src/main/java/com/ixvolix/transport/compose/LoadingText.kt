/*
 * Shows the realtime loading label in the realtime text colour with its opacity pulsing, so the
 * text fades in and out while it is displayed.
 */
package com.ixvolix.transport.compose

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ixvolix.belvotra.R
import app.theme2.ThemeAccessors

@Composable
fun LoadingText(modifier: Modifier = Modifier) {
    val infiniteTransition = rememberInfiniteTransition()
    // Alpha moves from 0.25 to 1 over 1000 ms, and Reverse mode plays every other repeat
    // backwards, so one dim-bright-dim cycle takes 2 seconds and the text never fades below a
    // quarter opacity.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.25f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000),
            repeatMode = RepeatMode.Reverse
        )
    )
    Text(
        modifier = modifier,
        text = stringResource(R.string.transport_line_detail_realtime_loading_text),
        color = ThemeAccessors.currentThemeColors.realtimeText.copy(
            alpha = alpha
        ),
        fontSize = dimensionResource(id = R.dimen.text_size_medium).value.sp,
        fontWeight = FontWeight.Medium,
        style = ThemeAccessors.currentTypography.body1
    )
}
