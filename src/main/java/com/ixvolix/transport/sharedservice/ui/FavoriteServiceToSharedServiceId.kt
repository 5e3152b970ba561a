/*
 * Wraps a favorite service's item id as a SharedServiceId, and can be passed directly as a mapping
 * function.
 */
package com.ixvolix.transport.sharedservice.ui

import com.ixvolix.commons.sharedservices.SharedServiceId
import com.ixvolix.commons.user.favorites.Favorite

object FavoriteServiceToSharedServiceId :
    (Favorite.Service) -> SharedServiceId {
    override fun invoke(service: Favorite.Service): SharedServiceId {
        return SharedServiceId(service.itemId)
    }
}
