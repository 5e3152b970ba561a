/*
 * Suspending fetch of one shape's map points within a slug, or a GenericApiError.
 */
package app.transport.lines

import com.ixvolix.commons.transport.Slug

import api.result.Result2
import com.ixvolix.core.result.GenericApiError
import com.ixvolix.map.wrapper.models.MapLatLng

interface ShapeDataSource {
    suspend fun fetchShapePoints(shapeId: ShapeId, slug: Slug): Result2<List<MapLatLng>, GenericApiError>
}
