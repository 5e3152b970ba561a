/*
 * Builds one spoken description for the stop header and sets it as the node's content description.
 * StickyHeaderItem passes an instance to clearAndSetSemantics, so this text replaces anything the
 * header's children would announce. The template combines the stop name, subtitle, detail,
 * accessibility wording and distance.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import android.content.res.Resources
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.ixvolix.belvotra.R
import com.ixvolix.transport.detail.ui.StopDetailUiModel

/**
 * Semantics for the stop header: a single content description built from the stop data.
 */
internal class AccessibleHeaderSemantics(
    private val model: StopDetailUiModel,
    private val resources: Resources
) : (SemanticsPropertyReceiver) -> Unit {
    
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Picks one of two fixed strings depending on isAccessible, so the accessibility part is
        // never empty.
        val accessibilityInfo = resources.getString(
            if (model.isAccessible) R.string.transport_accessible_content_description
            else R.string.transport_not_accessible_content_description
        )
        // When no distance is available, an empty string fills its slot, so the template always
        // receives all five arguments.
        val distance = if (model.isDistanceAvailable) {
            resources.getString(
                R.string.commons_distance_text_content_description,
                model.distance.resolve(resources)
            )
        } else {
            ""
        }
        // The argument order must match the placeholders of the header template resource.
        val combinedDescription = resources.getString(
            R.string.transport_stop_detail_header_content_description,
            model.stopName,
            model.subtitle.resolve(resources),
            model.detail.resolve(resources),
            accessibilityInfo,
            distance
        )
        semantics.contentDescription = combinedDescription
    }
}
