package app.transport.lines

/**
 * All shapeIds share one slug, so shapes from different slugs need separate params.
 */
data class GetShapesParams(
    val shapeIds: List<ShapeId>,
    val slug: Slug
)
