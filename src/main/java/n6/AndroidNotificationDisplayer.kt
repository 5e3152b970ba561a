package n6

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresPermission
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.ixvolix.commons.notification.ChannelId
import com.ixvolix.commons.notification.ChannelImportance
import com.ixvolix.commons.notification.NotificationBadgeType
import com.ixvolix.commons.notification.NotificationPriority
import com.ixvolix.commons.notification.NotificationStyle
import logging.Log2

/**
 * Android implementation of [NotificationDisplayer] using [NotificationManagerCompat] internally.
 *
 * **Implementation notes:**
 * - We use the 'NotificationManagerCompat' internally for a backwards compatibility
 * - On Android 8.0+ (API 26+), channels are required for notifications
 * - Use [ChannelConfig] to define channels before showing notifications
 *
 * @property context Application context for accessing system services
 * @property notificationManager The notification manager instance
 */
internal class AndroidNotificationDisplayer(
    private val context: Context,
    private val notificationManager: NotificationManagerCompat,
) : NotificationDisplayer {

    /**
     * This set holds only the ids passed to createChannel on this instance, and it lives in
     * memory. On API 26+, show rejects any channel missing from it, even one the system already
     * has from an earlier process.
     */
    private val createdChannelIds = mutableSetOf<ChannelId>()
    /**
     * FLAG_IMMUTABLE must be given, since apps targeting Android 12+ have to declare mutability.
     * FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take the newer extras.
     */
    private val pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    /**
     * Shows the notification using the NotificationCompat.Builder.
     *
     * If the notification channel was not created on API 26+, this method logs
     * an error and the notification will not be displayed.
     *
     * @param data The notification data containing content, style, and configuration
     * @param channelId The notification channel ID to use
     */
    @RequiresPermission(POST_NOTIFICATIONS)
    override fun show(data: NotificationData, channelId: String) {
        // On API 26+ the system drops notifications posted to an unknown channel, so this returns
        // early with a log instead. Below API 26 the channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelExists = ChannelId(channelId) in createdChannelIds
            if (!channelExists) {
                Log2.e("Channel with id $channelId does not exit. Create it with createChannel method")
                return
            }
        }
        val builder = NotificationCompat.Builder(context, channelId).apply {
            // Basic notification content
            setSmallIcon(data.smallIcon)
            setContentTitle(data.contentTitle.resolve(context.resources))
            setContentText(data.contentText.resolve(context.resources))
            // This applies only below API 26. On newer versions the channel importance decides how
            // intrusive the notification is.
            setPriority(data.priority.map())
            setLargeIcon(data.largeIcon?.toBitmap(context.resources))
            val notificationIntents = data.intentData?.toIntents()

            // A null intent list and an empty one both leave the notification with no tap action.
            // Only the empty case is logged.
            val pendingIntent = when {

                notificationIntents == null -> { null }

                notificationIntents.isEmpty() -> {
                    Log2.e("Intent list cannot be empty")
                    null
                }

                else -> {
                    // Extra intents are logged and dropped, and only the first is wrapped.
                    if (notificationIntents.size > 1) Log2.e("Multiple intents not allowed for notifications, using the first one")
                    // The request code is the notification id, so an intent that matches another
                    // notification's one except for extras does not update that PendingIntent.
                    PendingIntent.getActivity(
                        context,
                        data.notificationId,
                        notificationIntents.first(),
                        pendingIntentFlags,
                    )
                }
            }

            // A null value here leaves tapping with no effect other than auto-cancel.
            setContentIntent(pendingIntent)
            // Behavior
            setAutoCancel(data.isAutoCancelled)
            setBadgeIconType(data.badgeType.map())

            // Apply style if provided
            when (val style = data.style) {
                is NotificationStyle.BigText -> {
                    setStyle(
                        NotificationCompat.BigTextStyle().apply<NotificationCompat.BigTextStyle> {
                            bigText(style.bigText?.resolve(context.resources))
                            setBigContentTitle(style.bigContentTitle?.resolve(context.resources))
                            setSummaryText(style.summaryText?.resolve(context.resources))
                        },
                    )
                }

                is NotificationStyle.BigPicture -> {
                    setStyle(
                        NotificationCompat.BigPictureStyle().apply<NotificationCompat.BigPictureStyle> {
                            bigLargeIcon(style.bigLargeIcon?.toBitmap(context.resources))
                            bigPicture(style.bigPicture?.toBitmap(context.resources))
                            setBigContentTitle(style.bigContentTitle?.resolve(context.resources))
                            setSummaryText(style.summaryText?.resolve(context.resources))
                        },
                    )
                }

                // With no style, only the collapsed title and text are shown.
                null -> Unit
            }

            // 0 is Notification.COLOR_DEFAULT, so a null iconColor leaves the system's default
            // accent.
            setColor(data.iconColor?.resolve(context.resources) ?: 0)
        }

        val notification = builder.build()
        // Posting again with the same notificationId replaces the shown notification instead of
        // adding a second one.
        notificationManager.notify(data.notificationId, notification)
    }

    /**
     * Creates a notification channel on API 26+.
     *
     * @param config The channel configuration with name, description, and importance
     */
    override fun createChannel(config: ChannelConfig) {
        // Below API 26 nothing is created or recorded. show does not check the set there, so
        // notifications still appear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nativeChannel = NotificationChannel(
                /* id = */ config.channelId,
                /* name = */ config.name.resolve(context.resources),
                /* importance = */ config.importance.map(),
            ).apply {
                description = config.description.resolve(context.resources)
            }
            notificationManager.createNotificationChannel(nativeChannel)
            // The id is recorded only after the system call returns without throwing. Calling
            // again with the same id leaves one entry, because this is a set.
            createdChannelIds.add(ChannelId(config.channelId))
        }
    }

    /**
     * Cancels a specific notification by its ID.
     *
     * @param id The notification ID to cancel
     */
    override fun cancel(id: Int) {
        notificationManager.cancel(id)
    }
}

private fun NotificationPriority.map(): Int = when (this) {
    NotificationPriority.Default -> NotificationCompat.PRIORITY_DEFAULT
    NotificationPriority.High -> NotificationCompat.PRIORITY_HIGH
    NotificationPriority.Low -> NotificationCompat.PRIORITY_LOW
    NotificationPriority.Max -> NotificationCompat.PRIORITY_MAX
    NotificationPriority.Min -> NotificationCompat.PRIORITY_MIN
}

private fun NotificationBadgeType.map(): Int = when (this) {
    NotificationBadgeType.None -> NotificationCompat.BADGE_ICON_NONE
    NotificationBadgeType.Small -> NotificationCompat.BADGE_ICON_SMALL
    NotificationBadgeType.Large -> NotificationCompat.BADGE_ICON_LARGE
}

/**
 * Each library level maps to exactly one NotificationManager constant, and Unspecified is mapped
 * to IMPORTANCE_DEFAULT, since channels accept only levels from IMPORTANCE_NONE to IMPORTANCE_MAX.
 */
private fun ChannelImportance.map(): Int = when (this) {
    ChannelImportance.Default -> NotificationManager.IMPORTANCE_DEFAULT
    ChannelImportance.High -> NotificationManager.IMPORTANCE_HIGH
    ChannelImportance.Low -> NotificationManager.IMPORTANCE_LOW
    ChannelImportance.Max -> NotificationManager.IMPORTANCE_MAX
    ChannelImportance.Min -> NotificationManager.IMPORTANCE_MIN
    ChannelImportance.None -> NotificationManager.IMPORTANCE_NONE
    ChannelImportance.Unspecified -> NotificationManager.IMPORTANCE_DEFAULT
}
