/*
 * Suspends while collecting the flow, wrapped by lifecycleFlow with the lifecycle owner, into a
 * BadgeCountCollector bound to the fragment.
 */
package com.ixvolix.user.createmyplace.ui

import androidx.lifecycle.s_2
import bridge.lifecycleFlow
import kotlinx.coroutines.flow.Flow

suspend fun CreateMyPlaceFragment.collectBadgeCount(lifecycleOwner: s_2, flow: Flow<Unit>, fragment: CreateMyPlaceFragment){
    lifecycleFlow(lifecycleOwner, "lifecycle", flow).collect(
        BadgeCountCollector(fragment))
}
