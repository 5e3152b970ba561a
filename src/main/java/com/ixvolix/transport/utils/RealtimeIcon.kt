package com.ixvolix.transport.utils

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.ixvolix.belvotra.R
import theme.getCurrentThemeColors

// Clock icon whose alpha pulses back and forth while realtime data is shown.
val RealtimeIcon: @Composable (String) -> Unit = {
    val valueState = rememberInfiniteTransition().animateFloat(
        initialValue = 0.25f,
        targetValue = 1.0f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000),
            repeatMode = RepeatMode.Reverse
        )
    )
    Icon(
        painter = painterResource(R.drawable.ic_hour),
        contentDescription = null,
        tint = getCurrentThemeColors().realtime.copy(alpha = valueState.value)
    )
}
