package com.ixvolix.commons.notification

/**
 * Specifies the importance of notification.
 *
 * When deliver a notification to the user, specifies the notification importance.
 */
enum class NotificationPriority {

    /**
     * Default notification priority.
     */
    Default,

    /**
     * High notification priority.
     */
    High,

    /**
     * Low notification priority.
     */
    Low,

    /**
     * Max notification priority.
     */
    Max,

    /**
     * Min notification priority.
     */
    Min,
}
