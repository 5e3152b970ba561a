/*
 * Picks one of two candidate locations according to the view model's preferFirstLocation flag.
 */
package com.ixvolix.transport.around.ui

import com.ixvolix.commons.location.Location

internal class AroundLocationLambda(
    private val viewModel: AroundDetailViewModelImpl,
    private val fallbackLocation: Location,
) {
    operator fun invoke(location: Location?, fallbackLocationParam: Location?): Location? {
        // With the flag set the result is never null, because the fixed fallback replaces a null
        // location; otherwise fallbackLocationParam comes back as passed, null included.
        return if (viewModel.preferFirstLocation) {
            location ?: fallbackLocation
        } else {
            fallbackLocationParam
        }
    }
}
