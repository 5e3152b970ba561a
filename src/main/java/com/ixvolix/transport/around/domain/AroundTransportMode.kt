package com.ixvolix.transport.around.domain

import androidx.annotation.StringRes
import com.ixvolix.belvotra.R

/**
 * Transport mode of the around view.
 *
 * Combines the label resource [labelResId] with the API category key [categoryKey].
 */
enum class AroundTransportMode(
    @param:StringRes @get:StringRes
    val labelResId: Int,
    /** API category ID (e.g. "cat-transport-public"). */
    val categoryKey: String,
) {
    /**
     * categoryKey values are sent to the API as-is, so they must match the API's category ids
     * exactly.
     */
    PublicTransport(
        labelResId = R.string.transport_bottom_sheet_services_public,
        categoryKey = "cat-transport-public",
    ),
    Taxi(
        labelResId = R.string.transport_bottom_sheet_services_taxi,
        categoryKey = "cat-taxi",
    ),
    Bike(
        labelResId = R.string.transport_bottom_sheet_services_bike,
        categoryKey = "cat-bicicletes",
    ),
    Car(
        labelResId = R.string.transport_bottom_sheet_services_car,
        categoryKey = "cat-cotxes-compartits",
    ),
    /**
     * Shared is shown with the "others" label, though its key names shared vehicles.
     */
    Shared(
        labelResId = R.string.transport_bottom_sheet_services_others,
        categoryKey = "cat-vehicles-compartits",
    ),
}
