package com.ixvolix.map.wrapper.models

/**
 * Reordering these entries changes their ordinal values.
 */
enum class MapMoveReason {
    Gesture, // User finger gesture
    ApiAnimation, // SDK animation (not Dev)
    DeveloperAnimation, // SDK animation developer
    Unknown,
}
