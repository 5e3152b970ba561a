package com.ixvolix.commons.notification

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Represents the id from a notification.
 *
 * @property id Notification identifier.
 */
@Parcelize
data class NotificationId(val id: Int) : Parcelable
