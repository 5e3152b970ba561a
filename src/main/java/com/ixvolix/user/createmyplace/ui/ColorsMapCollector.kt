/*
 * Turns each upstream selection into a full palette: every AddressColors value becomes an
 * AddressColorUi, flagged selected only when it equals the incoming value, and the list is emitted
 * downstream.
 */
package com.ixvolix.user.createmyplace.ui

import app.createplace.AddressColorUi
import com.ixvolix.commons.user.AddressColors
import kotlinx.coroutines.flow.FlowCollector

class ColorsMapCollector<T>(
    private val collector: FlowCollector<List<AddressColorUi>>,
    private val viewModel: CreateMyPlaceViewModel
) : FlowCollector<T> {
    override suspend fun emit(selectedColor: T) {
        // A null value leaves every entry unselected, while a value that is neither null nor
        // AddressColors throws ClassCastException.
        selectedColor
            .let { it as AddressColors? }
            .let { selectedAddressColor ->
                AddressColors
                    .values()
                    .map { color ->
                        AddressColorUi(
                            color,
                            color == selectedAddressColor
                        )
                    }
            }
            .let { colorUis ->
                collector.emit(colorUis)
            }
    }
}
