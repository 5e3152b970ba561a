package com.ixvolix.transport.di

import com.ixvolix.transport.detail.domain.GetPlacesFromResult
import org.koin.core.module.Module

internal fun Module.GetPlacesFromResultDefinition() {
    // factory: a new instance per resolution. favoriteDataSource is resolved by parameter type.
    factory {
        GetPlacesFromResult(
            favoriteDataSource = get(),
        )
    }
}
