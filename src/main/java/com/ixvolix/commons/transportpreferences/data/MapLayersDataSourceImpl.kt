/*
 * Keeps the selected map layer names in memory as a StateFlow, seeded once from the stored
 * interests by a coroutine launched at construction. Until that read completes collectors see an
 * empty list, and it overwrites any earlier saveLayers value.
 */
package com.ixvolix.commons.transportpreferences.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import map.layers.MapLayersDataSource
import preferences.PreferencesDataSource

class MapLayersDataSourceImpl(
    appPreferencesDataSource: PreferencesDataSource,
    appScope: CoroutineScope
)  : MapLayersDataSource {
    private val layers: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())



    override fun getLayersFlow(): StateFlow<List<String>> = this.layers

    init {
        appScope.launch {
            // Gives the first preferences value and unsubscribes
            this@MapLayersDataSourceImpl.layers.value = appPreferencesDataSource.interestsFlow.first()
        }
    }

    override fun saveLayers(layers: List<String>) {
        // Copies the list, so later changes to a mutable argument don't alter the emitted value.
        this.layers.value = layers.toList()
    }
}
