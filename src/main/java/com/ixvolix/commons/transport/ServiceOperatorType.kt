/*
 * Maps each operator kind to its drawable. Icons are not unique: Other and MotorBike share one, as
 * do Car and CarSharing, so an icon cannot identify its type.
 */
package com.ixvolix.commons.transport

import androidx.annotation.DrawableRes
import com.ixvolix.belvotra.R

enum class ServiceOperatorType(@DrawableRes val iconRes: Int) {
    Bus(R.drawable.ic_transport_bus),
    Subway(R.drawable.ic_transport_subway),
    Train(R.drawable.ic_transport_train),
    Tram(R.drawable.ic_transport_tram),
    Other(R.drawable.ic_logo_motosharing),
    Bike(R.drawable.ic_logo_bicisharing),
    MotorBike(R.drawable.ic_logo_motosharing),
    Scooter(R.drawable.ic_logo_scooter),
    Car(R.drawable.ic_logo_carsharing),
    CarSharing(R.drawable.ic_logo_carsharing),
    Taxi(R.drawable.ic_logo_taxi),
}
