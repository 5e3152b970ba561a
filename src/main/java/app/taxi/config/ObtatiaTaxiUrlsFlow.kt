package app.taxi.config

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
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
     * Each call runs stateIn again, starting a new eager collection in appScope. It holds the
     * default URLs until remote config emits.
     */
    override fun create(params: Unit): StateFlow<ObtatiaTaxiUrls> =
        remoteConfigDataSource.obtatiaTaxiUrls.stateIn(appScope, SharingStarted.Eagerly, ObtatiaTaxiUrls())

}
