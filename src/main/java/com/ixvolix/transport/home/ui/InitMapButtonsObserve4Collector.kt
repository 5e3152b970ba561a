/*
 * Animates the fragment's drawer drawable to progress 1 for each true value and 0 for each false
 * one.
 */
package com.ixvolix.transport.home.ui

internal class HomeFragmentInitMapButtonsObserve4Collector(private val fragment: HomeFragment) : kotlinx.coroutines.flow.FlowCollector<
        Boolean> {
    override suspend fun emit(value: Boolean) {
        val drawerDrawable = fragment.drawerDrawable
        // With a single target value, the animation starts from the property's current progress.
        android.animation.ObjectAnimator.ofFloat(drawerDrawable, "progress", (if (value) 1f else 0f)).start()
    }
}
