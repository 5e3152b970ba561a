/*
 * On each bottom sheet offset change, sets the map's bottom padding to the fragment root's height
 * minus the new offset. For example, a 2000 px root with an offset of 1400 gives a padding of 600.
 */
package linedetail

import com.ixvolix.transport.databinding.FragmentLineDetailBinding
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.transport.line.ui.LineDetailFragment
import app.map3.MapPadding

class LineDetailSheetCallback(
    private val fragment: LineDetailFragment,
    private val mapBinder: FragmentLineDetailBinding
) : MultiPositionSheetBehavior.OffsetCallback {
    override fun onOffsetChanged(newOffset: Int) {
        mapBinder.map.setMapPadding(
            MapPadding(
                bottom = fragment.binding.root.height - newOffset
            )
        )
    }
}
