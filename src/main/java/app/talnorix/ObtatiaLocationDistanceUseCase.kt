package app.talnorix

import com.ixvolix.commons.remoteconfig.obtatia.ObtatiaLocationDistance
import kotlinx.coroutines.flow.Flow
import remoteconfig.RemoteConfigDataSource

internal class ObtatiaLocationDistanceUseCase(
    private val remoteConfigDataSource: RemoteConfigDataSource,
) : ObtatiaLocationDistanceSource {
    /**
     * Passes the remote config flow through unchanged, so callers see every emission it makes.
     */
    override fun execute(params: Unit): Flow<ObtatiaLocationDistance> =
        remoteConfigDataSource.getObtatiaLocationRadius()
}
