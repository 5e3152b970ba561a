/*
 * Enumerates the four kinds of alert the transport code distinguishes.
 */
package com.ixvolix.commons.transport

enum class AlertType {
    CancelledStop,
    Notice,
    Detour,
    Schedule
}
