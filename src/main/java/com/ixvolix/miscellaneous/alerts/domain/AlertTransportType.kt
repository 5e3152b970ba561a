/*
 * Lists alert transport kinds, of which only Default is defined.
 */
package com.ixvolix.miscellaneous.alerts.domain

enum class AlertTransportType {
    Default,
}
