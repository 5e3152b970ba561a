package n6

/**
 * Interface for displaying and managing notifications.
 *
 * Channels are created with [createChannel] before notifications are shown on them with [show].
 *
 * @see NotificationData for notification content configuration
 */
interface NotificationDisplayer {

    /**
     * Shows a notification with the given content.
     *
     * If a notification with the same ID already exists, this will
     * update/replace the existing notification.
     *
     * @param data The notification content and configuration
     * @param channelId The id of the channel the notification is posted on
     */
    fun show(data: NotificationData, channelId: String)

    /**
     * Creates (or updates) a notification channel.
     *
     * This is required on Android 8.0+ (API 26+) before any notification
     * can be displayed. On older versions, this is a no-op.
     *
     * **Existing channel properties:** Once created, importance and sound
     * settings cannot be changed programmatically. Users must change them
     * in system settings.
     *
     * @param config The channel configuration including id, name, description, importance
     */
    fun createChannel(config: ChannelConfig)

    /**
     * Cancels a specific notification.
     *
     * This removes the notification from the notification tray.
     * If the notification doesn't exist, this is a no-op.
     *
     * @param id The notification ID to cancel (from [NotificationData.notificationId])
     */
    fun cancel(id: Int)
}
