package com.ixvolix.commons.transport

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.ixvolix.belvotra.R
import com.ixvolix.core.utils.TextWrapper

/**
 * The texts of a line's real times at a stop, as the line detail shows them: an arrival (seconds from now) as the stop
 * sheet writes it, the first one as the very next.
 */
fun Long?.formatArrival(first: Boolean): TextWrapper = realTimesText(this, first)

/** A timetable time (epoch millis): the first one as the next, marked scheduled. */
fun formatTimetable(first: Boolean, time: Long): TextWrapper =
    if (first) nextHourPlaceholder(true, time) else secondNextHourPlaceholder(time)

/** A timetable time (epoch millis) after the first. */
fun Long.formatScheduledTime(): TextWrapper = secondNextHourPlaceholder(this)

/** The still real-time mark beside a time that comes from real times. */
fun realTimeIcon(resources: Resources): Drawable? = ResourcesCompat.getDrawable(resources, R.drawable.ic_hour, null)
