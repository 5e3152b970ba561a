/*
 * Keeps the map's bottom padding matched to the bottom sheet as the sheet's offset changes.
 */
package app.stop

import app.map3.MapPadding
import com.ixvolix.transport.databinding.FragmentPublicServiceDetailBinding as MapOverlayBinding
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.transport.detail.ui.PublicServiceDetailFragment

class SheetPaddingListener(private val fragment: PublicServiceDetailFragment, private val binding: MapOverlayBinding): MultiPositionSheetBehavior.OffsetCallback {
    override fun onOffsetChanged(offset: Int) {
        // With a root height of 2000 and an offset of 1400, bottom padding becomes 600; because
        // MapPadding is built with only bottom, the other sides are set to 0 on every call.
        val bottom = binding.root.height - offset
        binding.map.setMapPadding(MapPadding(bottom = bottom))
    }
}
