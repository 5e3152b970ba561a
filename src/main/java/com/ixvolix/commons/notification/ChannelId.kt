package com.ixvolix.commons.notification

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Represents the id from a channel of notifications.
 *
 * @property id Notification channel identifier.
 */
@Parcelize
data class ChannelId(val id: String) : Parcelable
