package app.legal

import access.Access
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import remoteconfig.RemoteConfigDataSource
import usecase.UseCase

class GetLegalUrlUseCase(
        private val appScope: CoroutineScope,
        private val remoteConfigDataSource: RemoteConfigDataSource
) : UseCase<Unit, Flow<Access<String>>> {

    /**
     * Each call starts a new eager collection living in appScope; the fixed URL is served until
     * remote config emits.
     */
    override operator fun invoke(params: Unit): Flow<Access<String>> =
            remoteConfigDataSource.getLegalUrls()
                    .stateIn(appScope, SharingStarted.Eagerly, Access("https://www.company.example/legal-notice.html"))
}
