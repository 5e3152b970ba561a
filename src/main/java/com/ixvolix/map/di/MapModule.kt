/*
 * Koin module that registers MapProviderImpl as the single shared MapProvider.
 */
package com.ixvolix.map.di

import mapapi.MapProvider
import mapimpl.MapProviderImpl
import org.koin.dsl.module

val mapModule = module {
    single<MapProvider> {
        MapProviderImpl()
    }
}
