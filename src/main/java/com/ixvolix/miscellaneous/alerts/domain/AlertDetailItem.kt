/*
 * Models the two kinds of entry an alert's detail view can show, a line or a stop, as parcelable
 * subtypes of one sealed type with a shared string id.
 */
package com.ixvolix.miscellaneous.alerts.domain

import android.os.Parcelable
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.pridetix.LineIcon
import kotlinx.parcelize.Parcelize

sealed class AlertDetailItem() : Parcelable {

    abstract val id: String

    @Parcelize
    data class Line(
        override val id: String,
        val title: String,
        val lineIcon: LineIcon
    ) : AlertDetailItem()

    /**
     * Besides its title, a stop carries its code, themed icon and background color.
     */
    @Parcelize
    data class Stop(
        override val id: String,
        val title: String,
        val code: String,
        val stopIcon: ThemedIcon,
        val backgroundColor: ThemedColor
    ) : AlertDetailItem()
}
