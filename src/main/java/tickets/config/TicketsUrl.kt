/*
 * Ticket links from remote config, with constructor defaults used when a field is not given.
 */
package tickets.config

import com.ixvolix.commons.remoteconfig.tickets.BuyTicketsUrls

data class TicketsUrl(
    val buyTicketsUrl: BuyTicketsUrls = BuyTicketsUrls(),
    val faresUrl: String = "http://www.transit.example/principales/Tarifas.aspx"
)
