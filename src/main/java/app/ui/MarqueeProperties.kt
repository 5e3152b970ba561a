package app.ui

import w0.q_2

/**
 * Defaults: 3000 ms animation, 1000 between repeats, q_2.c edge colour.
 */
internal data class MarqueeProperties(
    val animationDurationMillis: Int = 3000,
    val delayBetweenRepeats: Int = 1000,
    val gradientEdgeColor: q_2 = q_2.c,
)
