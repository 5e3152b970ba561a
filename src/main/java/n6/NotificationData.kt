package n6

import com.ixvolix.belvotra.R
import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.notification.NotificationBadgeType
import com.ixvolix.commons.notification.NotificationPriority
import com.ixvolix.commons.notification.NotificationStyle
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.utils.IconWrapper
import com.ixvolix.core.utils.TextWrapper

/**
 * Notification content and configuration.
 *
 * This class encapsulates all the data needed to display a notification
 * through a [NotificationDisplayer].
 *
 * @property notificationId Unique identifier for this notification
 * @property smallIcon Small icon displayed in the status bar
 * @property contentTitle Notification title
 * @property contentText Notification content text
 * @property priority Display priority of the notification
 * @property isAutoCancelled Whether notification is dismissed when tapped
 * @property style Optional notification style (BigPicture, BigText)
 * @property largeIcon Optional large icon shown in the notification
 */
data class NotificationData(
    /**
     * Unique identifier for this notification.
     *
     * Used to identify the notification for updates, cancellation, or replacement.
     * Creating multiple notifications with the same ID replaces the previous one.
     */
    val notificationId: Int,
    /**
     * Drawable icon identifier displayed in the status bar.
     *
     * Defaults to R.drawable.ic_notification_icon.
     */
    val smallIcon: Int = R.drawable.ic_notification_icon,
    /**
     * Title of the notification.
     *
     * This is the prominent heading text shown in the notification.
     */
    val contentTitle: TextWrapper,
    /**
     * Main content text of the notification.
     *
     * This is the secondary text displayed below the title.
     * For longer text, use [NotificationStyle.BigText].
     */
    val contentText: TextWrapper,
    /**
     * Display priority of the notification.
     *
     * Note: Changing priority may not work on Android 8.0+ as channel importance takes precedence.
     *
     * @default NotificationPriority.Default
     */
    val priority: NotificationPriority = NotificationPriority.Default,

    /**
     * Intents started when the notification is clicked; only the first one is used.
     * If not provided, no content intent is set.
     */
    val intentData: IntentData? = null,

    /**
     * Optional large icon displayed in the notification.
     *
     * @default null
     */
    val largeIcon: IconWrapper? = null,

    /**
     * Whether the notification is automatically dismissed when tapped.
     *
     * Set to `true` (default) for informational notifications that should disappear after interaction.
     * Set to `false` for notifications that should remain visible until explicitly dismissed.
     *
     * @default true
     */
    val isAutoCancelled: Boolean = true,

    /**
     * Color applied to the notification icon and accent elements.
     *
     * @default null (no color is set)
     */
    val iconColor: ThemedColor? = null,

    /**
     * Badge icon type used for the notification.
     *
     * @default NotificationBadgeType.Small
     */
    private val notificationBadgeType: NotificationBadgeType = NotificationBadgeType.Small,

    /**
     * Optional style for expanded notification appearance.
     *
     * - [NotificationStyle.BigPicture]: Large image preview
     * - [NotificationStyle.BigText]: Extended text content
     *
     * @default null (no special style)
     */
    val style: NotificationStyle? = null,
) {

    /**
     * This is a public read-only view of the private constructor property, used when setting the
     * badge icon type. Because that property is in the primary constructor, it still takes part in
     * equals, hashCode and copy. Two notifications that differ only in badge type are therefore
     * not equal.
     */
    val badgeType get() = notificationBadgeType

    // The string form names the notification "Notification" and wraps the id as "NotificationId(id=...)".
    override fun toString(): String =
        "Notification(id=NotificationId(id=$notificationId), smallIcon=$smallIcon, contentTitle=$contentTitle, " +
            "contentText=$contentText, priority=$priority, intentData=$intentData, largeIcon=$largeIcon, " +
            "isAutoCancelled=$isAutoCancelled, iconColor=$iconColor, notificationBadgeType=$notificationBadgeType, " +
            "style=$style)"
}
