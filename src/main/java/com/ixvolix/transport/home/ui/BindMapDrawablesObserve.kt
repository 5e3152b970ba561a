/*
 * Collects MapDrawables values only while the owner's lifecycle is at least STARTED. Each value
 * goes to BindMapDrawablesCollector, which sets it on the map view in the binding.
 */
package com.ixvolix.transport.home.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import binding.MapScreenBinding
import kotlinx.coroutines.flow.Flow
import app.map2.MapDrawables

internal class BindMapDrawablesObserve(
    private val `$this_observe`: Flow<MapDrawables>,
    private val `$receiver`: LifecycleOwner,
    private val binding: MapScreenBinding,
) {
    suspend fun invoke() {
        `$this_observe`
            .flowWithLifecycle(`$receiver`.lifecycle)
            .collect(
                BindMapDrawablesCollector(binding),
            )
    }
}
