package tickets.config

import com.ixvolix.commons.remoteconfig.tickets.BuyTicketsUrls
import com.ixvolix.commons.remoteconfig.tickets.BuyTicketsUrlsData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import remoteconfig.RemoteConfigDataSource
import usecase.UseCase

class TicketsUrlsUseCase(
    private val appScope: CoroutineScope,
    private val remoteConfigDataSource: RemoteConfigDataSource,
) : UseCase<Unit, StateFlow<TicketsUrl>> {

    /**
     * Decodes the remote JSON into a TicketsUrl, held eagerly in appScope and starting from the
     * defaults.
     */
    override fun invoke(params: Unit) = remoteConfigDataSource.getTicketsUrl()
        .map { json ->
            val data = Json { ignoreUnknownKeys = true }.decodeFromString<TicketsUrlJson>(json.toString())
            TicketsUrl(BuyTicketsUrls(data.buyTicketsUrls.webUrl, data.buyTicketsUrls.appUrl), data.faresUrl)
        }
        .stateIn(
        appScope,
        SharingStarted.Eagerly,
        TicketsUrl(),
    )
}

/** The remote value's shape: the buy-tickets links and the fares page. */
@Serializable
private data class TicketsUrlJson(
    val buyTicketsUrls: BuyTicketsUrlsData = BuyTicketsUrlsData(),
    val faresUrl: String = TicketsUrl().faresUrl,
)
