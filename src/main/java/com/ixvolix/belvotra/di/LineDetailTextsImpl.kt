/*
 * Maps a LineDetailFragment's navigation arguments onto the title, body and footer of
 * LineDetailTexts.
 */
package com.ixvolix.belvotra.di

import androidx.navigation.fragment.navArgs
import com.ixvolix.transport.line.ui.LineDetailFragment
import linedetail.LineDetailFragmentArgs
import linedetail.LineDetailTexts

class LineDetailTextsImpl(fragment: LineDetailFragment) : LineDetailTexts {
    private val args = fragment.navArgs<LineDetailFragmentArgs>()
    /**
     * Reading args.value here takes the arguments from the fragment's bundle during construction,
     * so the fragment must already have its arguments. The getters only return these captured
     * values.
     */
    private val lineId = args.value.lineId
    private val selectedStopId = args.value.selectedStopId
    private val selectedStopTripHeadsign = args.value.selectedStopTripHeadsign

    override val title: String
        get() = lineId

    /**
     * A missing headsign gives an empty body: selectedStopTripHeadsign null yields "".
     */
    override val body: String
        get() = selectedStopTripHeadsign.orEmpty()

    override val footer: String
        get() = selectedStopId.orEmpty()
}
