package app.taxi.config

import kotlinx.serialization.Serializable

/**
 * Unlike ObtatiaTaxiUrls, all three URLs are required and have no defaults.
 */
@Serializable
data class ObtatiaTaxiUrlsData(
    val obtatiaRouteCostUrl: String,
    val obtatiaSearchTaxiUrl: String,
    val obtatiaSearchAccessibleTaxiUrl: String,
) {
    /**
     * An empty companion allows extension members on ObtatiaTaxiUrlsData.Companion.
     */
    companion object
}
