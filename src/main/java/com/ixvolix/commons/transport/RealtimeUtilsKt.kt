/*
 * Builds the texts and the icon for real-time arrival displays. realTimesText turns a countdown in
 * seconds into a TextWrapper: empty when there is no data, a minute count up to an hour, a clock
 * time beyond that, and a now text at zero or below. The two placeholder builders produce the same
 * clock-time resources from a given timestamp. getAnimatedRealtimeIcon returns a drawable whose
 * alpha pulses while its animator runs.
 */
package com.ixvolix.commons.transport

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.ixvolix.belvotra.R
import com.ixvolix.core.utils.TextWrapper
import kotlin.math.roundToInt
import format.formatTimestamp as formatTime

fun getAnimatedRealtimeIcon(resources: Resources, updateListener: (ValueAnimator) -> Unit  = {}): Drawable? {
    return ResourcesCompat.getDrawable(
        resources,
        R.drawable.ic_hour,
        null
    ).apply {
        // Alpha runs from 0 to 255, so the icon swings between 51, a fifth of full, and fully
        // opaque. It takes 1000 ms per direction, and the animator is not returned.
        ObjectAnimator.ofInt(this, "alpha", 51, 255).apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            duration = 1000
            start()
            addUpdateListener(updateListener)
        }
    }
}

fun nextHourPlaceholder(
    addScheduled: Boolean,
    idlePickTime: Long,
) = TextWrapper.Resource(
    R.string.commons_marker_detail_real_times_next_hour_placeholder,
    if (addScheduled) TextWrapper.Resource(
        R.string.commons_marker_detail_real_times_next_hour_scheduled,
    ) else TextWrapper.Literal(""),
    formatTime("HH:mm", idlePickTime)
)

fun secondNextHourPlaceholder(
    idlePickTime: Long,
) = TextWrapper.Resource(
    R.string.commons_marker_detail_real_times_second_next_hour_placeholder,
    formatTime("HH:mm", idlePickTime)
)

fun realTimesText(time: Long?, isVeryNear: Boolean): TextWrapper = when {
    time == null -> TextWrapper.Literal("")
    else -> {
        // time is in seconds: 90 gives 1.5, which rounds to 2 minutes, and 29 gives 0, which falls
        // to the now text, as do negative values.
        val minutes = (time / 60.0).roundToInt()
        when {
            minutes > 60 -> {
                // minutes * 60000L is a Long; 3700 s rounds to 62 minutes, shown as the clock time
                // 62 minutes from now.
                val hours = formatTime(
                    "HH:mm",
                    System.currentTimeMillis() + (minutes * 60000L)
                )
                // The empty string fills the slot where nextHourPlaceholder puts the scheduled
                // label.
                if (isVeryNear) {
                    TextWrapper.Resource(
                        R.string.commons_marker_detail_real_times_next_hour_placeholder,
                        "",
                        hours
                    )
                } else {
                    TextWrapper.Resource(
                        R.string.commons_marker_detail_real_times_second_next_hour_placeholder,
                        hours
                    )
                }
            }

            minutes > 0 -> if (isVeryNear) {
                TextWrapper.Resource(
                    R.string.commons_marker_detail_real_times_first_text,
                    minutes
                )
            } else {
                TextWrapper.Resource(
                    R.string.commons_marker_detail_real_times_second_text,
                    minutes
                )
            }

            else -> TextWrapper.Resource(R.string.commons_marker_detail_real_times_now_text)
        }
    }
}
