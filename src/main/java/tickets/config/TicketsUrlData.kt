/*
 * Pairs remote buy-ticket link data with a fares URL, and the companion object is empty.
 */
package tickets.config

import com.ixvolix.commons.remoteconfig.tickets.BuyTicketsUrlsData

data class TicketsUrlData(val buyTicketsUrlsData: BuyTicketsUrlsData, val faresUrl: String) {
    companion object
}
