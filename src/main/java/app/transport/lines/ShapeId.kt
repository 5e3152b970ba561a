package app.transport.lines

/**
 * Id of a line's route shape, as the server names it.
 */
data class ShapeId(
    val value: String
)
