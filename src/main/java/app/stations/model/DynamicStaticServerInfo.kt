/*
 * Server record that pairs an id with non-null bike and dock availability counts.
 */
package app.stations.model

import com.ixvolix.commons.sharedservices.SharedServiceId

data class DynamicStaticServerInfo(
    val id: SharedServiceId,
    val bikesAvailable: Int,
    val docksAvailable: Int,
)
