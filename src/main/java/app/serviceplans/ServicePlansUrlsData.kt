/*
 * Serializable JSON shape read from remote config; its single property holds the URL.
 */
package app.serviceplans

@kotlinx.serialization.Serializable
data class ServicePlansUrlsData(
    val servicePlansUlr: String
) {
    companion object
}
