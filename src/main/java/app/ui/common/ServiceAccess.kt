package app.ui.common

import com.ixvolix.commons.transport.ServiceOperatorType

/** Whether a service of this type is a shared one that a user picks in the wizard (not public transport). */
fun ServiceOperatorType.isAccessible(): Boolean = when (this) {
    ServiceOperatorType.Bus, ServiceOperatorType.Subway, ServiceOperatorType.Train, ServiceOperatorType.Tram -> false
    else -> true
}
