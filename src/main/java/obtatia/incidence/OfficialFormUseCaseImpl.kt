/*
 * Streams the official form from the remote-config data source and ignores its Unit params.
 */
package obtatia.incidence

import com.ixvolix.commons.remoteconfig.obtatia.ObtatiaOfficialForm
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import remoteconfig.RemoteConfigDataSource

internal class OfficialFormUseCaseImpl(
    private val remoteConfigDataSource: RemoteConfigDataSource
) : GetOfficialFormUseCase {
    override operator fun invoke(params: Unit): Flow<ObtatiaOfficialForm> {
        // map casts each emitted remote-config value to ObtatiaOfficialForm, passing values
        // through in emission order.
        return remoteConfigDataSource.getObtatiaOfficialForm().map { it as ObtatiaOfficialForm }
    }
}
