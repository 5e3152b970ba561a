package app.talnorix

import com.ixvolix.commons.remoteconfig.obtatia.ObtatiaLocationDistance
import com.ixvolix.commons.remoteconfig.obtatia.ObtatiaLocationRadius
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import remoteconfig.RemoteConfigDataSource

internal class ObtatiaLocationDistanceUseCase(
    private val remoteConfigDataSource: RemoteConfigDataSource,
) : ObtatiaLocationDistanceSource {
    /**
     * Remote config holds one radius; it is used for the adjusted, relocated and limit distances.
     * Every emission of the remote config flow is passed on.
     */
    override fun invoke(params: Unit): Flow<ObtatiaLocationDistance> =
        remoteConfigDataSource.getObtatiaLocationRadius()
            .map { radius -> (radius as ObtatiaLocationRadius).let { ObtatiaLocationDistance(it, it, it) } }
}
