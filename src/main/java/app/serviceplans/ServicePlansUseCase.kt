/*
 * Turns the remote config's service plans entry into a StateFlow of ServicePlansUrlConfig. The
 * flow starts collecting at once in the app scope and holds the default config until the first
 * value arrives.
 */
package app.serviceplans

import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import usecase.UseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import remoteconfig.RemoteConfigDataSource

class ServicePlansUseCase (
    private val appScope: CoroutineScope,
    private val remoteConfigDataSource: RemoteConfigDataSource) : UseCase<Unit, StateFlow<ServicePlansUrlConfig>> {

    /**
     * Each emission is converted to a string, decoded with unknown keys ignored, and wrapped.
     * Every invoke builds a separate StateFlow.
     */
    override operator fun invoke(params: Unit): StateFlow<ServicePlansUrlConfig> =
        remoteConfigDataSource.getServicePlansUrls()
            .map { ServicePlansUrlConfig(Json { ignoreUnknownKeys = true }.decodeFromString<ServicePlansUrlsData>(it.toString()).servicePlansUlr) }
            .stateIn(appScope, SharingStarted.Eagerly, ServicePlansUrlConfig())
}
