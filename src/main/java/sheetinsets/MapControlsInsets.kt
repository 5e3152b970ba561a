package sheetinsets

import android.view.View
import app.map3.MapPadding
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.map.wrapper.ui.MapView

/** Keeps [map]'s controls and centre above the sheet: its bottom padding is the part of [root] the sheet covers. */
fun MultiPositionSheetBehavior<*>.applyMapControlsInsets(root: View, map: MapView) {
    addOffsetCallback { offset -> map.setMapPadding(MapPadding(bottom = (root.height - offset).coerceAtLeast(0))) }
}
