/*
 * Request for the geometry of several shape ids under one slug.
 */
package app.transport.lines

import com.ixvolix.commons.transport.Slug

data class GetShapesParams(
    val shapeIds: List<ShapeId>,
    val slug: Slug
)
