/*
 * Treats a distance as available exactly when it is non-null.
 */
package com.ixvolix.transport.detail.ui

internal fun isDistanceAvailable(distance: Double?): Boolean {
    return distance != null
}
