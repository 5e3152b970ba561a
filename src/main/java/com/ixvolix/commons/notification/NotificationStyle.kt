/*
 * Describes the two expanded notification layouts a notification can carry, each a parcelable data
 * class whose fields all default to null, so callers set only the parts they need.
 */
package com.ixvolix.commons.notification

import android.os.Parcelable
import com.ixvolix.commons.utils.IconWrapper
import com.ixvolix.core.utils.TextWrapper
import kotlinx.parcelize.Parcelize

sealed class NotificationStyle : Parcelable {

    @Parcelize
    data class BigPicture(
        val bigLargeIcon: IconWrapper? = null,
        val bigPicture: IconWrapper? = null,
        val bigContentTitle: TextWrapper? = null,
        val summaryText: TextWrapper? = null
    ) : NotificationStyle()

    @Parcelize
    data class BigText(
        val bigText: TextWrapper? = null,
        val bigContentTitle: TextWrapper? = null,
        val summaryText: TextWrapper? = null
    ) : NotificationStyle()
}
