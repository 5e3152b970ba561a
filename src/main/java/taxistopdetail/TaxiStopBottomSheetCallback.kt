package taxistopdetail

import androidx.core.view.isInvisible
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.transport.databinding.FragmentTaxiStopDetailBinding
import com.ixvolix.transport.taxistop.TaxiStopDetailFragment

/** Hides the taxi stop screen's back button while the sheet, moved up to it, covers it. */
class TaxiStopBottomSheetCallback(
    private val fragment: TaxiStopDetailFragment,
    private val binding: FragmentTaxiStopDetailBinding
) : MultiPositionSheetBehavior.OffsetCallback {
    override fun onOffsetChanged(offset: Int) {
        if (fragment.view == null) return
        binding.backButton.isInvisible = offset < binding.backButton.bottom
    }
}
