/*
 * Turns the remote-config Obtatia taxi URL entry into a StateFlow of ObtatiaTaxiUrls. Each emitted
 * value is decoded from JSON into ObtatiaTaxiUrlsData and copied field by field into
 * ObtatiaTaxiUrls. Until the first value is decoded, subscribers see the default URLs.
 */
package app.taxi.config

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.json.Json
import remoteconfig.RemoteConfigDataSource
import usecase.UseCase

/**
 * Shares the Obtatia taxi URLs from remote config as a state flow, starting with the default URLs.
 */
internal class ObtatiaTaxiUrlsFlow(
    private val appScope: CoroutineScope,
    private val remoteConfigDataSource: RemoteConfigDataSource,
) : UseCase<Unit, StateFlow<ObtatiaTaxiUrls>> {

    /**
     * SharingStarted.Eagerly starts collecting in appScope at once, so the value can update before
     * anyone subscribes.
     */
    override fun invoke(params: Unit): StateFlow<ObtatiaTaxiUrls> =
        remoteConfigDataSource.getObtatiaTaxiUrls()
            .map { json ->
                val data = Json { ignoreUnknownKeys = true }.decodeFromString<ObtatiaTaxiUrlsData>(json.toString())
                // Decoding above ignores unknown keys but needs all three URLs, since
                // ObtatiaTaxiUrlsData has no defaults.
                ObtatiaTaxiUrls(data.obtatiaRouteCostUrl, data.obtatiaSearchTaxiUrl, data.obtatiaSearchAccessibleTaxiUrl)
            }
            .stateIn(appScope, SharingStarted.Eagerly, ObtatiaTaxiUrls())

}
