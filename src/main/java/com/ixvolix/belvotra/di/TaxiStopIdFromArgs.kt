/*
 * Exposes a taxi stop fragment's taxiStopId navigation argument through TaxiStopIdHolder.
 */
package com.ixvolix.belvotra.di

import androidx.navigation.NavArgsLazy
import com.ixvolix.transport.taxistop.TaxiStopDetailFragment
import taxistop.TaxiStopDetailFragmentArgs
import taxistop.TaxiStopIdHolder

internal class TaxiStopIdFromArgs(fragment: TaxiStopDetailFragment) : TaxiStopIdHolder {
    override val taxiStopId: String
    init {
        // Read eagerly, so construction throws when the fragment's arguments are null; the value
        // then stays fixed.
        taxiStopId =
            NavArgsLazy(TaxiStopDetailFragmentArgs::class, TaxiStopNavArgsBundle(fragment)).value.taxiStopId
    }
}
