/*
 * Fills the two service slots of the stop detail from each emitted list of service items,
 * collecting only while the owner's lifecycle is at least STARTED. Only the first two items are
 * used, and any further items are ignored. The layout binds each used item into its text view.
 */
package com.ixvolix.transport.detail.ui

import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import ba.StopDetailBinding
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import qa.ServiceItem

internal class SetupSelectorObserver(
    private val flow: Flow<List<ServiceItem>>,
    private val owner: LifecycleOwner,
    private val layout: StopDetailLayout,
    private val binding: StopDetailBinding
) {
    suspend fun observe() {
        flow
            .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
            .collect(SelectorServicesCollector(layout, binding))
    }

    private class SelectorServicesCollector(
        private val layout: StopDetailLayout,
        private val binding: StopDetailBinding
    ) : FlowCollector<List<ServiceItem>> {
        override suspend fun emit(value: List<ServiceItem>) {
            // getOrNull keeps short lists from throwing: a one-item list gives second = null, and
            // an empty list gives both as null.
            val first = value.getOrNull(0)
            val second = value.getOrNull(1)
            when {
                first != null -> layout.bindServiceItem(first, binding.firstServiceTv)
            }
            when {
                // The second slot is bound only when a first item also exists. Otherwise its
                // weight is set to 0, so it takes no share of the LinearLayout's spare space.
                second != null && first != null -> layout.bindServiceItem(second, binding.secondServiceTv)
                // Collapse the second slot when there is no second service to show
                else -> (binding.secondServiceTv.layoutParams as? LinearLayout.LayoutParams)?.let {
                    it.weight = 0F
                    binding.secondServiceTv.layoutParams = it
                }
            }
        }
    }
}
