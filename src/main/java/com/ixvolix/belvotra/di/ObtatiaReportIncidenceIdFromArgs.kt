package com.ixvolix.belvotra.di

import androidx.navigation.NavArgsLazy
import com.ixvolix.obtatia.incidence.ui.ObtatiaReportIncidenceFragment
import obtatia.incidence.ui.ObtatiaReportIncidenceFragmentArgs
import incidence.PicmiIncidenceIdHolder

/**
 * obtatiaId is read eagerly in init, so construction fails if the fragment has no arguments or the
 * argument is missing.
 */
internal class ObtatiaReportIncidenceIdFromArgs(
    fragment: ObtatiaReportIncidenceFragment
) : PicmiIncidenceIdHolder {
    override val obtatiaId: Int
    init {
        obtatiaId =
            NavArgsLazy(
                ObtatiaReportIncidenceFragmentArgs::class,
                ObtatiaReportNavArgsBundle(fragment)
            ).value.obtatiaId
    }
}
