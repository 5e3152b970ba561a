/*
 * Suspends while collecting a Location flow, wrapped by lifecycleFlow with the lifecycle owner,
 * and hands each location to a LocationCollector for the fragment.
 */
package com.ixvolix.user.createmyplace.ui

import androidx.lifecycle.s_2
import bridge.lifecycleFlow
import com.ixvolix.commons.location.Location
import kotlinx.coroutines.flow.Flow

suspend fun CreateMyPlaceFragment.collectLocation(lifecycleOwner: s_2, flow: Flow<Location>, fragment: CreateMyPlaceFragment){
    lifecycleFlow(lifecycleOwner, "lifecycle", flow).collect(LocationCollector(fragment))
}
