/*
 * Lists the messages shown about the chosen location, each pairing a string resource with a color
 * resource.
 */
package com.ixvolix.obtatia.presentation

import androidx.annotation.StringRes
import com.ixvolix.belvotra.R

enum class ObtatiaLocationMessageUi(@StringRes val messageRes: Int, val colorRes: Int) {
    /**
     * None carries 0 instead of a real string resource, so its text must not be looked up; its
     * color is transparent.
     */
    None(0, android.R.color.transparent),
    Adjusted(R.string.obtatia_adjust_marker_location_warning, R.color.adjust_marker_location),
    Relocated(R.string.obtatia_relocate_marker_warning, R.color.relocate_marker),
    /**
     * Error and DistanceError share the general error color and differ only in their message.
     */
    Error(R.string.obtatia_general_error_body, R.color.general_error),
    DistanceError(R.string.obtatia_distance_error, R.color.general_error);
    companion object
}
