/*
 * Pairs one LineEntity with a list of LineServiceEntity rows.
 */
package app.lines

data class LineWithServicesEntity(
    val line: LineEntity,
    val services: List<LineServiceEntity>
)
