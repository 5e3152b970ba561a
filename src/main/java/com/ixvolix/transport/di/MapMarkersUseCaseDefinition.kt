package com.ixvolix.transport.di

import app.dispatchers.MainDispatcherProvider
import app.map.markers.MapMarkersUseCase
import app.map.markers.StopListUseCase
import app.transport.TransportInputs
import app.transport2.AllSlugsWithIconsAndColorsUseCase
import app.ui.common.DevicePerformance
import com.ixvolix.transport.home.domain.SharedServicesUseCase
import map.layers.PreferenceLayersUseCase
import org.koin.core.module.Module

internal fun Module.MapMarkersUseCaseDefinition() {
    // factory: each injection gets a fresh MapMarkersUseCase. The favorites use case is read from
    // TransportInputs rather than resolved by its own type.
    factory {
        MapMarkersUseCase(
            mainDispatcherProvider = get<MainDispatcherProvider>(),
            stopListUseCase = get<StopListUseCase>(),
            sharedServicesUseCase = get<SharedServicesUseCase>(),
            preferenceLayersUseCase = get<PreferenceLayersUseCase>(),
            getFavoritesUseCase = get<TransportInputs>().getFavoritesUseCase,
            allSlugsWithIconsAndColorsUseCase = get<AllSlugsWithIconsAndColorsUseCase>(),
            devicePerformance = get<DevicePerformance>(),
        )
    }
}
