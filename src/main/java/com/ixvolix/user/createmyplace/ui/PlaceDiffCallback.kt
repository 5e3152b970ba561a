/*
 * Treats two search result places as the same item when their ids match, whatever their other
 * fields hold.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.search.domain.Searchable

internal object PlaceDiffCallback : (Searchable.Place, Searchable.Place) -> Boolean {
    override fun invoke(old: Searchable.Place, new: Searchable.Place): Boolean = old.id == new.id
}
