/*
 * Serializable saved-place record; the four-argument constructor leaves out the sort order.
 */
package com.ixvolix.network.user

import kotlinx.serialization.Serializable

@Serializable
data class MyPlacesData(
    val address: String,
    val id: String,
    val location: Location,
    val name: String,
    val order: Int
) {
    /**
     * Places built without an order get order 0.
     */
    constructor(address: String, id: String, location: Location, name: String) :
        this(address, id, location, name, 0)
}
