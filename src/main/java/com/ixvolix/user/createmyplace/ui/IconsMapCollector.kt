/*
 * Turns each upstream icon selection into a full list: every AddressIcon value becomes an
 * AddressIconUi, flagged selected only when it equals the incoming value, and the list is emitted
 * downstream.
 */
package com.ixvolix.user.createmyplace.ui

import app.createplace.AddressIconUi
import com.ixvolix.commons.logic.AddressIcon
import kotlinx.coroutines.flow.FlowCollector

class IconsMapCollector<T>(
    private val collector: FlowCollector<List<AddressIconUi>>,
    private val viewModel: CreateMyPlaceViewModel
) : FlowCollector<T> {
    override suspend fun emit(selectedIcon: T) {
        // A null selection leaves every entry unselected, while a value that is neither null nor
        // AddressIcon throws ClassCastException.
        selectedIcon
            .let { it as AddressIcon? }
            .let { selectedAddressIcon ->
                AddressIcon
                    .values()
                    .map { icon ->
                        AddressIconUi(
                            icon,
                            icon == selectedAddressIcon
                        )
                    }
            }
            .let { iconUis ->
                collector.emit(iconUis)
            }
    }
}
