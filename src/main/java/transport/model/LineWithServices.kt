/*
 * Bundles a line with its list of services.
 */
package transport.model

data class LineWithServices(
    val line: Line,
    val services: List<LineService>
)
