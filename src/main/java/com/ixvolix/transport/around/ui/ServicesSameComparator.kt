/*
 * Treats two ServiceItems as the same entry when their title resource ids match; their mode, icon
 * and selection are not compared.
 */
package com.ixvolix.transport.around.ui

import com.ixvolix.transport.around.domain.ServiceItem

class ServicesSameComparator(val layout: RootSheetLayout) : (ServiceItem, ServiceItem) -> Boolean {
    override fun invoke(old: ServiceItem, new: ServiceItem): Boolean {
        return old.titleRes == new.titleRes
    }
}
