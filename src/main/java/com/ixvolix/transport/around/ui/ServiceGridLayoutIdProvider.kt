/*
 * Returns the same grid layout id for every ServiceItem, so all cells share one view type.
 */
package com.ixvolix.transport.around.ui

import com.ixvolix.transport.around.domain.ServiceItem

object ServiceGridLayoutIdProvider : (ServiceItem) -> Int {
    override fun invoke(p1: ServiceItem): Int {
        return com.ixvolix.belvotra.R.layout.transport_service_item_grid
    }
}
