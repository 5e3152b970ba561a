/*
 * Holds the same card inputs as CardContentLambda plus three flag words, and on each invoke either
 * takes the skip path or calls CardContent once. The flag words are not forwarded as they are:
 * each is shifted right three bits so its three-bit groups move down one slot, and the lowest
 * group of the next word fills the top slot.
 */
package com.ixvolix.obtatia.screens

import com.ixvolix.commons.obtatia.TaxiType
import com.ixvolix.obtatia.domain.ObtatiaLocationSuggestion
import com.ixvolix.obtatia.presentation.ObtatiaFlowUiState
import com.ixvolix.obtatia.presentation.ObtatiaSearchLocationsError
import compose.bridge.d_2

private class FlowCardContent(
    private val uiState: ObtatiaFlowUiState,
    private val maxHeight: Float,
    private val suggestions: List<ObtatiaLocationSuggestion>,
    private val recentSuggestions: List<ObtatiaLocationSuggestion>,
    private val searchError: ObtatiaSearchLocationsError?,
    private val isSearching: Boolean,
    private val isEnabled: Boolean,
    private val isVisible: Boolean,
    private val onBack: () -> Unit,
    private val onClose: () -> Unit,
    private val onSuggestionClick: (ObtatiaLocationSuggestion) -> Unit,
    private val onClear: () -> Unit,
    private val onQueryChange: (String) -> Unit,
    private val onFocus: () -> Unit,
    private val onTaxiTypeSelect: (TaxiType) -> Unit,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
    private val onNext: () -> Unit,
    private val onPrevious: () -> Unit,
    private val onDismiss: () -> Unit,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int
) : (d_2, Int) -> Unit {
    override fun invoke(composer: d_2, contentChanged: Int) {
        // The skip path needs contentChanged masked with 0xb to equal exactly 2 (bit 1 set, bits 0
        // and 3 clear) and composer.r() to return true; 6 qualifies, 3 does not, and then only
        // composer.y() runs.
        if ((contentChanged and 0xb) == 2 && composer.r()) {
            composer.y()
        } else {
            // Shift the card's change flags onto the parameter slots of CardContent
            val shiftedChanged = changed shr 3
            // changed1 feeds both words: its bits 1 to 3 become bits 28 to 30 of the first word
            // and its bits 4 to 30 become bits 1 to 27 of the second.
            val shiftedChanged1 = changed1 shr 3
            // In the first word the shifted bits 7 to 12 are replaced by the constant 0x1200 and
            // bit 0 stays clear; for example changed 0x48 with changed1 2 gives 0x10001208.
            CardContent(
                uiState,
                maxHeight,
                suggestions,
                recentSuggestions,
                searchError,
                isSearching,
                isEnabled,
                isVisible,
                onBack,
                onClose,
                onSuggestionClick,
                onClear,
                onQueryChange,
                onFocus,
                onTaxiTypeSelect,
                onConfirm,
                onCancel,
                onNext,
                onPrevious,
                onDismiss,
                composer,
                (shiftedChanged and 0xe000000) or
                    ((shiftedChanged and 0xe) or 0x1200 or (shiftedChanged and 0x70) or
                        (shiftedChanged and 0xe000) or (shiftedChanged and 0x70000) or
                        (shiftedChanged and 0x380000) or (shiftedChanged and 0x1c00000)) or
                    ((changed1 shl 27) and 0x70000000),
                (shiftedChanged1 and 0xe000000) or
                    ((shiftedChanged1 and 0xe) or (shiftedChanged1 and 0x70) or (shiftedChanged1 and 0x380) or
                        (shiftedChanged1 and 0x1c00) or (shiftedChanged1 and 0xe000) or
                        (shiftedChanged1 and 0x70000) or (shiftedChanged1 and 0x380000) or
                        (shiftedChanged1 and 0x1c00000)) or
                    ((changed2 shl 27) and 0x70000000)
            )
        }
    }
}
