/*
 * An area record with an integer id, ambit text and nested coordinate lists.
 */
package app.zbe

data class ZbeAreaEntity(
    val id: Int,
    val ambit: String,
    val coordinates: List<List<Double>>,
)
