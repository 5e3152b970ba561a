package taxiurls

import app.taxi.config.ObtatiaTaxiUrls
import kotlinx.coroutines.flow.StateFlow

/** The taxi service's links (radio taxi, accessible radio taxi, route cost) from the remote configuration. */
fun interface GetObtatiaTaxiUrlsUseCase {
    operator fun invoke(params: Unit): StateFlow<ObtatiaTaxiUrls>
}
