/*
 * Sealed filter: either a list of transport filter types or of alert types.
 */
package app.transport.model

sealed class TransportFilter {
    data class TransportType(val transportTypes: List<TransportFilterType>) : TransportFilter()
    data class AlertType(
        val alertTypes: List<com.ixvolix.commons.transport.AlertType>
    ) : TransportFilter()
}
