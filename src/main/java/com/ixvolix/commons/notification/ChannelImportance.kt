package com.ixvolix.commons.notification

/**
 * Represents the importance of channel notification.
 *
 * When deliver a channel of notifications to the user, specifies the channel importance.
 */
enum class ChannelImportance {

    /**
     * Default channel importance.
     */
    Default,

    /**
     * High channel importance.
     */
    High,

    /**
     * Low channel importance.
     */
    Low,

    /**
     * Max channel importance.
     */
    Max,

    /**
     * Min channel importance.
     */
    Min,

    /**
     * No channel importance.
     */
    None,

    /**
     * Channel importance is not specified.
     */
    Unspecified
}
