/*
 * Click handler that launches onSaveHighlightPlace in the screen spec's appScope, a different
 * scope from the coroutineScope used for place clicks.
 */
package com.ixvolix.user.createmyplace.ui

import android.view.View
import kotlinx.coroutines.launch

private class SaveHighlightClickListener(
    private val fragment: CreateMyPlaceFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        val screenSpec = fragment.screenSpec
        screenSpec.appScope.launch { onSaveHighlightPlace(screenSpec) }
    }
}
