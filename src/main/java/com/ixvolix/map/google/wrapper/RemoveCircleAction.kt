/*
 * Singleton function object that removes a circle from the map.
 */
package com.ixvolix.map.google.wrapper

import com.google.android.gms.maps.model.Circle

private object RemoveCircleAction: (Circle) -> Unit {
    override fun invoke(circle: Circle) {
        circle.remove()
    }
}
