package com.ixvolix.obtatia.preferences

import com.ixvolix.commons.data.PreferencesAccessor
import com.ixvolix.obtatia.domain.ObtatiaState
import datasource.ObtatiaPreferencesDataSource
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class ObtatiaPreferencesDataSourceImpl(
    private val dispatchers: AppDispatchers,
    private val prefsAccessor: PreferencesAccessor,
) : ObtatiaPreferencesDataSource {
    /**
     * The key must match the one read in getObtatiaState. A null state is passed on as a null value
     * rather than being encoded to JSON.
     */
    override suspend fun setObtatiaState(inputValue: ObtatiaState?) {
        withContext(dispatchers.io()) {
            prefsAccessor.set(
                key = "obtatia_state_key",
                value = inputValue?.let { Json.encodeToString(it) },
            )
        }
    }

    /**
     * Decoding runs in the accessor flow's context, not on dispatchers.io(). A missing value stays
     * null without parsing, and malformed JSON throws from the collector.
     */
    override fun getObtatiaState(): Flow<ObtatiaState?> = prefsAccessor
        .get<String>(
            key = "obtatia_state_key"
        ).map { jsonString ->
            jsonString?.let { Json.decodeFromString<ObtatiaState?>(it) }
        }

    companion object
}
