/*
 * Favourite kinds, each serialized under its SerialName string rather than the constant name.
 */
package com.ixvolix.network.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FavouriteDataType {
    @SerialName("route")
    Route,

    @SerialName("stop")
    Stop,

    @SerialName("place")
    Place,

    /**
     * Serialized as shared_service.
     */
    @SerialName("shared_service")
    Service
}
