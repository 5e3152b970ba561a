package app.ui

import androidx.compose.ui.graphics.Color

/**
 * Defaults: 3000 ms animation, 1000 between repeats, white edge colour.
 */
internal data class MarqueeProperties(
    val animationDurationMillis: Int = 3000,
    val delayBetweenRepeats: Int = 1000,
    val gradientEdgeColor: Color = Color.White,
)
