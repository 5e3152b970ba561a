/*
 * Holds the legal-notice URL; the empty companion lets extensions target the type.
 */
package app.legal

data class LegalUrlsData(
        val legalUrl: String
) {
    companion object
}
