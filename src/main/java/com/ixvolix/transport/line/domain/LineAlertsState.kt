/*
 * The three alert states a line can have, chosen by GetLineAlertsStateUseCase.
 */
package com.ixvolix.transport.line.domain

enum class LineAlertsState {
    NoAlerts,
    SeenAlerts,
    NewAlerts,
}
