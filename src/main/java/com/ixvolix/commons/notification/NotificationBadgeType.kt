package com.ixvolix.commons.notification

/**
 * Specifies the badge type.
 *
 * One notification may produce a badge type.
 */
enum class NotificationBadgeType {

    /**
     * None badge.
     */
    None,

    /**
     * Small badge.
     */
    Small,

    /**
     * Large badge.
     */
    Large
}
