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
import app.theme2.ThemeAccessors
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.sp
import com.ixvolix.transport.compose.realtimeText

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
        tint = ThemeAccessors.currentThemeColors.realtimeText.copy(alpha = valueState.value)
    )
}

/**
 * Inline content for the "animatedRealtimeIcon" id that TimeText appends after the first time.
 */
val animatedRealtimeIconContent: Map<String, InlineTextContent> = mapOf(
    "animatedRealtimeIcon" to InlineTextContent(
        Placeholder(width = 16.sp, height = 16.sp, placeholderVerticalAlign = PlaceholderVerticalAlign.Center),
        RealtimeIcon,
    )
)
