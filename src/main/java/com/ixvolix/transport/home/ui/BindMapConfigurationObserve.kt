/*
 * Collects MapConfiguration values only while the owner's lifecycle is at least STARTED. Each
 * value goes to BindMapConfigurationCollector, which applies it to the map view in the binding.
 */
package com.ixvolix.transport.home.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import binding.MapScreenBinding
import kotlinx.coroutines.flow.Flow
import app.map2.MapConfiguration

internal class BindMapConfigurationObserve(
    private val `$this_observe`: Flow<MapConfiguration>,
    private val `$receiver`: LifecycleOwner,
    private val binding: MapScreenBinding,
) {
    suspend fun invoke() {
        `$this_observe`
            .flowWithLifecycle(`$receiver`.lifecycle)
            .collect(
                BindMapConfigurationCollector(binding),
            )
    }
}
