package app.obsalor

import app.usecase.UseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import remoteconfig.RemoteConfigDataSource

class ObsaLorUrlUseCase(
    private val appScope: CoroutineScope,
    private val remoteConfigDataSource: RemoteConfigDataSource
) : UseCase<ObsaLorConfig, Unit> {
    override fun invoke(params: Unit): StateFlow<ObsaLorConfig> {
        return remoteConfigDataSource
            .getObsaLorUrl()
            .stateIn(appScope, SharingStarted.Eagerly, ObsaLorConfig())
    }
}
