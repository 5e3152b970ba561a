/*
 * Applies window insets: stores them on the fragment, passes their bottom and top to the bottom
 * sheet behavior and offsets the view's top margin; the padding snapshot is unused.
 */
package com.ixvolix.user.createmyplace.ui

import android.view.View
import android.view.ViewGroup
import app.ui.common.PaddingSnapshot
import com.ixvolix.belvotra.R
import font.MapType2
import kotlin.math.roundToInt

class MapInsetsListener(
    private val fragment: CreateMyPlaceFragment
) : (View, PaddingSnapshot, MapType2) -> Unit {

    override fun invoke(view: View, padding: PaddingSnapshot, insets: MapType2) {
        fragment.pendingState = insets
        fragment.bottomSheetBehavior.setBottomInset(fragment.pendingState.bottom)
        fragment.bottomSheetBehavior.setFullScreenTop(fragment.pendingState.top)
        
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        // The margin is rebuilt on each call, not added to: an inset top of 48 plus a 16.4
        // dimension gives 48 + 16 = 64.
        params.setMargins(
            params.leftMargin,
            insets.top + fragment.getResources().getDimension(R.dimen.back_button_top_margin).roundToInt(),
            params.rightMargin,
            params.bottomMargin
        )
        view.layoutParams = params
    }
}
