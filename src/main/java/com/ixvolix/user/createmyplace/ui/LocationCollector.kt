/*
 * Receives each emitted Location and, through observeWithCheck on the fragment's view scope, calls
 * showLocation with the fragment and that location.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.location.Location
import extensions.viewScope
import kotlinx.coroutines.flow.FlowCollector

class LocationCollector(private val fragment: CreateMyPlaceFragment) : FlowCollector<Location> {
    override suspend fun emit(value: Location) {
       fragment.apply {
           viewScope().observeWithCheck {
               showLocation(this@apply, value)
           }
       }
    }
}
