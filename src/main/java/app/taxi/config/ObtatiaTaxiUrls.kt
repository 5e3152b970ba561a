/*
 * Default Obtatia taxi URLs, used as the starting value until remote config supplies its own.
 */
package app.taxi.config

data class ObtatiaTaxiUrls(
    val obtatiaRouteCostUrl: String = "https://portal.example/quantemcostara",
    val obtatiaSearchTaxiUrl: String = "https://portal.example/demanauntaxi/per-telefon",
    val obtatiaSearchAccessibleTaxiUrl: String = "https://portal.example/demanauntaxi/taxi-adaptat",
)
