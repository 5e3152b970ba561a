/*
 * Names each location-search failure with a title and a description string resource for display,
 * so the screen can show both without its own mapping.
 */
package com.ixvolix.obtatia.presentation

import androidx.annotation.StringRes
import com.ixvolix.belvotra.R

enum class ObtatiaSearchLocationsError(
        @StringRes val titleRes: Int,
        @StringRes val descriptionRes: Int,
) {
    /**
     * Uses the shared commons no-internet strings rather than strings specific to this feature.
     */
    NoInternet(
            titleRes = R.string.commons_error_no_internet_title,
            descriptionRes = R.string.commons_error_no_internet_message
    ),

    /**
     * The result mapper sends UiApiError.Other here, so such failures are shown with the
     * no-results title and description.
     */
    Other(
            titleRes = R.string.obtatia_search_locations_no_results_title,
            descriptionRes = R.string.obtatia_search_locations_no_results_description
    );

    internal companion object
}
