/*
 * Collects icon-and-colour pairs from the given flow while the lifecycle is at least STARTED,
 * handing each to an AddressStyleCollector that updates the fragment's selection pin.
 */
package com.ixvolix.user.createmyplace.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.ixvolix.commons.logic.AddressIcon
import com.ixvolix.commons.user.AddressColors
import databinding.FragmentCreateMyPlaceBinding
import kotlinx.coroutines.flow.Flow

class InitBottomSheetObserver(
    private val flow: Flow<Pair<AddressIcon, AddressColors>>,
    private val lifecycle: Lifecycle,
    private val fragment: CreateMyPlaceFragment,
    private val binding: FragmentCreateMyPlaceBinding,
) {
    /**
     * Suspends while collection runs, so it must be called from a coroutine; below STARTED the
     * upstream collection is cancelled, and it is restarted when the lifecycle returns.
     */
    suspend operator fun invoke() {
            flow.flowWithLifecycle(lifecycle).collect(
                AddressStyleCollector(
                    fragment,
                    binding,
                ),
            )
        }
}
