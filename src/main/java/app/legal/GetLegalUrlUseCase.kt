/*
 * Exposes the legal-notice URL from remote config as a StateFlow that starts collecting at once in
 * the application scope.
 */
package app.legal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import remoteconfig.RemoteConfigDataSource
import usecase.UseCase

class GetLegalUrlUseCase(
        private val appScope: CoroutineScope,
        private val remoteConfigDataSource: RemoteConfigDataSource
) : UseCase<Unit, StateFlow<LegalUrlsData>> {

    /**
     * Each call launches a new eager collection in appScope. Readers see the fixed default until
     * remote config emits, and each later value is passed through toString.
     */
    override operator fun invoke(params: Unit): StateFlow<LegalUrlsData> =
            remoteConfigDataSource.getLegalUrls().map { LegalUrlsData(it.toString()) }
                    .stateIn(appScope, SharingStarted.Eagerly, LegalUrlsData("https://www.company.example/legal-notice.html"))
}
