/*
 * Immutable record pairing an integer id with three string fields: catalan, spanish and english.
 */
package app.data.obtatia

data class ObtatiaIncidenceEntity(
    val id: Int,
    val catalan: String,
    val spanish: String,
    val english: String
)
