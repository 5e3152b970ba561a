/*
 * Turns the remote-config ObsaLor URL stream into a StateFlow of ObsaLorConfig, converting each
 * emitted value with toString.
 */
package app.obsalor

import kotlinx.coroutines.flow.map
import usecase.UseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import remoteconfig.RemoteConfigDataSource

class ObsaLorUrlUseCase(
    private val appScope: CoroutineScope,
    private val remoteConfigDataSource: RemoteConfigDataSource
) : UseCase<Unit, StateFlow<ObsaLorConfig>> {
    override fun invoke(params: Unit): StateFlow<ObsaLorConfig> {
        return remoteConfigDataSource
            .getObsaLorUrl()
            .map { ObsaLorConfig(it.toString()) }
            .stateIn(appScope, SharingStarted.Eagerly, ObsaLorConfig())
    }
}
