package n6

import com.ixvolix.commons.notification.ChannelImportance
import com.ixvolix.core.utils.TextWrapper

/**
 * Configuration for creating a notification channel.
 *
 * Passed to [NotificationDisplayer.createChannel] to define human-readable properties
 * for a notification channel (name, description, importance level).
 *
 * @property channelId Unique identifier for the channel
 * @property name Human-readable name shown in system settings
 * @property description Description shown in system settings
 * @property importance How intrusive notifications on this channel are
 */
data class ChannelConfig(
    val channelId: String,
    val name: TextWrapper,
    val description: TextWrapper,
    val importance: ChannelImportance,
) {

    // The string form names the channel "Channel" and wraps the id as "ChannelId(id=...)".
    override fun toString(): String =
        "Channel(id=ChannelId(id=$channelId), name=$name, description=$description, importance=$importance)"
}
