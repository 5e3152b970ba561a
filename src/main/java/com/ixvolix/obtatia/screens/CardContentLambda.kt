/*
 * Holds every input for one CardContent call and repeats that call each time it is invoked with a
 * new composer value. The values and callbacks are captured once at construction and passed
 * through unchanged and in the same order, so every invoke renders the state the lambda was built
 * with.
 */
package com.ixvolix.obtatia.screens

import com.ixvolix.commons.obtatia.TaxiType
import com.ixvolix.obtatia.domain.ObtatiaLocationSuggestion
import com.ixvolix.obtatia.presentation.ObtatiaFlowUiState
import com.ixvolix.obtatia.presentation.ObtatiaSearchLocationsError
import compose.bridge.d_2

private class CardContentLambda(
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
    private val changed1: Int
) : (d_2, Int) -> Unit {
    override fun invoke(composer: d_2, force: Int) {
        // changed goes through with bit 0 set whatever it held, so 0x10 becomes 0x11 and 0x11
        // stays 0x11, while changed1 passes exactly as given.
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
            changed or 1,
            changed1
        )
    }
}
