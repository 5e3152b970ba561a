/*
 * Lists the two access kinds, Lift and Stairs, that StopAccessModel parcels by name.
 */
package com.ixvolix.transport.domain.models

enum class StopAccessType {
    Lift, Stairs
}
