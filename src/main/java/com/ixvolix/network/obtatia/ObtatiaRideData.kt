/*
 * Serializable ride record with status, timings, address, pin, occupants, optional vehicle and
 * location.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.Serializable

/**
 * Under default Json settings, every key must appear in the input, even for nullable fields.
 */
@Suppress("unused")
@Serializable
data class ObtatiaRideData (
    val id:Int,
    val status:RideStatusData,
    val dateService:String,
    val dateStart:String?,
    val dateFinish:String?,
    val address:String,
    val matchPin:String,
    val dateLimitResponseUser:String?,
    val pmr:Boolean,
    val occupants:Int,
    val vehicle:VehicleData?,
    val location:LocationData,
    val dateExpectedPickup:String?,
    val distanceExpectedPickup:Int?
)
